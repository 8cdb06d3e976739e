/*
 * Builds fixed hint texts as SpannableStringBuilder instances, using this class (a TextLinkSpan)
 * as a colored and possibly clickable span. Each builder appends its pieces in order and takes
 * every span range from the running text length, so a range is correct only while the appends stay
 * in the same order as the offsets. Spans get a color from resources and, when clickable, an
 * OnSpanClickListener. TextLinkSpan.onClick calls that listener with the span.
 */
package com.garnorio.market.spantext;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.garnorio.market.MarketApplication;
import com.yxxinglin.xzid5411.R;

/**
 * 超链接类
 * 一般用于文本内部需要添加一些点击事件
 */
public class ColoredTextBuilder extends TextLinkSpan {

    /**
     * 新建一个富文本编辑对象
     *
     * @param prefix  前缀文字
     * @param content 内容文字
     * @return 富文本
     */
    public static CharSequence buildColoredText(String prefix, String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(content);
        // The color is read from the application's resources, so MarketApplication.mApplication
        // must already be set.
        int commonTextColor = MarketApplication.mApplication.getResources().getColor(R.color.common_text);
        int start = 0;
        // Only the prefix is colored. For prefix "AB" and content "xyz", the span covers 0 to 2
        // and the content keeps the default look. prefix must be non-null, because its length is
        // read.
        int end = start + prefix.length();
        ColoredTextBuilder prefixSpan = new ColoredTextBuilder();
        prefixSpan.textColor = commonTextColor;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from joining the span.
        spannableStringBuilder.setSpan(prefixSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 新建一个富文本编辑对象
     *
     * @param clickColoredTextListener     “资源分享”的点击监听
     * @param clickWishColoredTextListener “去许愿”的点击监听
     * @return 富文本
     */
    public static CharSequence buildNotFoundHint(OnSpanClickListener clickColoredTextListener, OnSpanClickListener clickWishColoredTextListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int commonRedColor = MarketApplication.mApplication.getResources().getColor(R.color.common_basic_red);
        // 资源分享
        String wantGame22 = "资源分享";
        // The offset equals the length of the text appended on the next line: "找不到游戏，可以到“" has 10
        // chars, so the first link covers 10 to 14.
        int start = "找不到游戏，可以到“".length();
        spannableStringBuilder.append("找不到游戏，可以到“");
        // 资源分享
        int end = start + wantGame22.length();
        spannableStringBuilder.append(wantGame22);
        ColoredTextBuilder clickColoredText22Span = new ColoredTextBuilder();
        // Marks the span clickable, so TextLinkSpan.updateDrawState applies the pressed look when
        // the span is also pressed.
        clickColoredText22Span.setClickable(true);
        // TextLinkSpan.onClick passes clicks to this listener. A null listener only redraws the
        // widget.
        clickColoredText22Span.listener = clickColoredTextListener;
        clickColoredText22Span.textColor = commonRedColor;
        spannableStringBuilder.setSpan(clickColoredText22Span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 去许愿
        String wantGame = "去许愿";
        // "”社区版块找找哦~\n或者" is 12 chars, so the second link starts at 14 + 12 = 26 and ends at 29.
        int start2 = end + "”社区版块找找哦~\n或者".length();
        spannableStringBuilder.append("”社区版块找找哦~\n或者");
        // 去许愿
        int end2 = start2 + wantGame.length();
        spannableStringBuilder.append(wantGame);
        ColoredTextBuilder clickColoredTextSpan = new ColoredTextBuilder();
        clickColoredTextSpan.setClickable(true);
        clickColoredTextSpan.listener = clickWishColoredTextListener;
        clickColoredTextSpan.textColor = commonRedColor;
        spannableStringBuilder.setSpan(clickColoredTextSpan, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 什么都没找到提示
        String findEmptyHint = "反馈给小编(*╹▽╹*)~";
        // The trailing text gets no span, so it keeps the TextView's default color.
        spannableStringBuilder.append(findEmptyHint);

        return spannableStringBuilder;
    }

    /**
     * 社区版块上面的提示内容
     *
     * @param clickColoredTextListener “资源分享”的点击监听
     * @return 富文本
     */
    public static CharSequence buildCommunityHint(OnSpanClickListener clickColoredTextListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        int commonRedColor = MarketApplication.mApplication.getResources().getColor(R.color.common_basic_red);
        // 社区“资源分享”版块提示
        String communityHint = "社区“";
        int start = 0;
        // start and end serve as a running cursor. "社区“" is 3 chars, so the link below covers 3 to
        // 7.
        int end = start + communityHint.length();
        spannableStringBuilder.append(communityHint);

        String clickColoredText = "资源分享";
        start = end;
        end = start + clickColoredText.length();
        spannableStringBuilder.append(clickColoredText);
        ColoredTextBuilder clickColoredTextSpan = new ColoredTextBuilder();
        clickColoredTextSpan.setClickable(true);
        clickColoredTextSpan.listener = clickColoredTextListener;
        clickColoredTextSpan.textColor = commonRedColor;
        spannableStringBuilder.setSpan(clickColoredTextSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        communityHint = "”版块有很多大神分享游戏哦，看看有没有你想要的那一款。\n也可以许愿破解的游戏，示例市场会努力召集人力优先提供（腾讯网易等网游无法破解）";
        start = end;
        end = start + communityHint.length();
        // The closing sentence is appended with no span.
        spannableStringBuilder.append(communityHint);

        return spannableStringBuilder;
    }

    /**
     * 关于内容审核为何不通过，如何让评论上安利墙、神评，帖子加精，合集上精选等，点击了解内容管理规范
     *
     * @param clickWebTextListener 规范链接的点击监听
     * @return 富文本
     */
    public static CharSequence buildModerationHint(OnSpanClickListener clickWebTextListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int commonRedColor = MarketApplication.mApplication.getResources().getColor(R.color.common_basic_red);

        String content1 = "关于内容审核为何不通过，如何让评论上安利墙、神评，帖子加精，合集上精选等，点击了解《";
        String content2 = "示例市场内容管理规范";
        String content3 = "》";

        int start = 0;
        int end = start + content1.length();
        spannableStringBuilder.append(content1);

        start = end;
        // The link covers the 10 chars of "示例市场内容管理规范", starting right after content1.
        end = start + content2.length();
        spannableStringBuilder.append(content2);
        ColoredTextBuilder clickWebTextSpan = new ColoredTextBuilder();
        clickWebTextSpan.setClickable(true);
        // With pressed false, updateDrawState draws the plain textColor until the pressed state
        // changes.
        clickWebTextSpan.setPressed(false);
        clickWebTextSpan.listener = clickWebTextListener;
        clickWebTextSpan.textColor = commonRedColor;
        spannableStringBuilder.setSpan(clickWebTextSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The closing bracket follows the link with no span.
        spannableStringBuilder.append(content3);

        return spannableStringBuilder;
    }
}
