/*
 * Turns a plain string into styled, clickable text in three passes. First, #...# pairs become
 * tags, optionally written "label:value". Second, *...* pairs in that result become tags. Third, a
 * contact email from server config is appended as a tag. Each tag is a TagLinkSpan that holds its
 * display label, its value and a listener for its kind, and onClick hands the span itself to that
 * listener. The first two passes use the working buffer from the front: copy the text before the
 * opening mark, emit the tag, then replace the buffer with what follows the closing mark, until no
 * pair is left.
 */
package com.garnorio.market.spantext;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 标签用超链接
 */
public class TagLinkSpan extends TextLinkSpan {

    /**
     * 显示文字
     */
    public CharSequence label;

    /**
     * 实际点击后使用的文字
     */
    public CharSequence value;

    /**
     * Tag clicks go to this listener instead of the inherited OnSpanClickListener, because onClick
     * below replaces TextLinkSpan.onClick.
     */
    private OnTagClickListener tagListener;

    @Override
    public void onClick(View widget) {
        // 刷新界面
        widget.invalidate();
        // With no listener, a click only redraws the widget.
        if (tagListener != null) {
            tagListener.onTagClick(this);
        }
    }

    /**
     * 构建带标签的文本，处理3种标签：“*”、“#”、邮箱
     *
     * @param value            原始文本
     * @param asteriskListener “*”标签的点击监听
     * @param hashListener     “#”标签的点击监听
     * @param emailListener    邮箱的点击监听
     * @return 处理后的文本
     */
    public static SpannableStringBuilder buildTaggedText(String value, OnTagClickListener asteriskListener, OnTagClickListener hashListener, OnTagClickListener emailListener) {
        if (TextUtils.isEmpty(value)) {
            // Null or empty input returns at once, so no email line is added either.
            return new SpannableStringBuilder("");
        }
        // Working copy that each # iteration cuts down from the front.
        SpannableStringBuilder tempSpannableStringBuilder = new SpannableStringBuilder(value);
        int TagColor = MarketApplication.mApplication.getResources().getColor(R.color.common_basic_red);

        // 优先处理" #... #
        SpannableStringBuilder newValueBuilder = new SpannableStringBuilder();
        do {
            // 找到 # 号
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < tempSpannableStringBuilder.length(); i++) {
                if (tempSpannableStringBuilder.charAt(i) == '#') {
                    startIndex = i;
                    break;
                }
            }
            // # 号为最后一个元素了
            if (startIndex >= tempSpannableStringBuilder.length() - 1) {
                newValueBuilder.append(tempSpannableStringBuilder);
                break;
            }
            // 找到另一个 # 号
            for (int i = startIndex + 1; i < tempSpannableStringBuilder.length(); i++) {
                if (tempSpannableStringBuilder.charAt(i) == '#') {
                    endIndex = i;
                    break;
                }
            }
            if (endIndex > tempSpannableStringBuilder.length() - 1) {
                newValueBuilder.append(tempSpannableStringBuilder);
                break;
            }
            // With no closing '#', the remainder, including a lone '#', is copied verbatim and the
            // pass ends.
            if (startIndex == -1 || endIndex == -1) {
                newValueBuilder.append(tempSpannableStringBuilder);
                break;
            }
            // Example: "see #Guide:g1# now" finds '#' at 4 and 13. "see " is copied, the tag
            // "Guide:g1" is shown as "Guide" with value "g1", and the buffer becomes " now". The
            // output is "see Guide  now".
            if (endIndex > startIndex) {
                // 第一步添加字符串
                CharSequence subSequence = tempSpannableStringBuilder.subSequence(0, startIndex);
                newValueBuilder.append(subSequence);

                CharSequence tagSequence = tempSpannableStringBuilder.subSequence(startIndex + 1, endIndex);
                // An empty pair "##" is put back literally and gets no span.
                if (!TextUtils.isEmpty(tagSequence)) {
                    TagLinkSpan tagSpan = new TagLinkSpan();
                    tagSpan.setClickable(true);
                    // The content is split at the first ':'. Without a colon, label and value are
                    // both the tag's text, as in the * pass.
                    String calues[] = splitKeyValue(tagSequence);
                    if (calues != null && calues.length == 2) {
                        tagSpan.label = calues[0];
                        tagSpan.value = calues[1];
                    } else {
                        tagSpan.label = tagSequence;
                        tagSpan.value = tagSequence;
                    }
                    tagSpan.underline = true;
                    tagSpan.tagListener = hashListener;

                    tagSpan.textColor = TagColor;

                    // The range is taken before appending, so the span covers exactly the label
                    // and not the space added after it.
                    int tagStartIndex = newValueBuilder.length();
                    int tagEndIndex = tagStartIndex + tagSpan.label.length();

                    newValueBuilder.append(tagSpan.label);
                    newValueBuilder.setSpan(tagSpan, tagStartIndex, tagEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 添加后面的空格
                    newValueBuilder.append(" ");
                } else {
                    // Restores the empty pair as "##" in the output.
                    newValueBuilder.append("#").append(tagSequence).append("#");
                }

                // 处理tempSpannableStringBuilder
                if (endIndex + 1 <= tempSpannableStringBuilder.length() - 1) {
                    CharSequence newTempSequence = tempSpannableStringBuilder.subSequence(endIndex + 1, tempSpannableStringBuilder.length());
                    // newTempSequence is a separate copy from subSequence, so clearing and
                    // refilling the buffer keeps the remainder.
                    tempSpannableStringBuilder.delete(0, tempSpannableStringBuilder.length());
                    tempSpannableStringBuilder.append(newTempSequence);
                } else {
                    tempSpannableStringBuilder.clear();
                }
            }
        } while (true);

        // 第一步的结果作为第二步的输入
        tempSpannableStringBuilder = newValueBuilder;
        // The # pass output, spans included, becomes the * pass input, so '*' chars inside # tag
        // labels are still scanned.
        newValueBuilder = new SpannableStringBuilder();

        // 第二步处理 * ... *
        do {
            // 找到 * 号
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < tempSpannableStringBuilder.length(); i++) {
                if (tempSpannableStringBuilder.charAt(i) == '*') {
                    startIndex = i;
                    break;
                }
            }
            // * 号为最后一个元素了
            if (startIndex >= tempSpannableStringBuilder.length() - 1) {
                newValueBuilder.append(tempSpannableStringBuilder);
                break;
            }
            // 找到另一个 * 号
            for (int i = startIndex + 1; i < tempSpannableStringBuilder.length(); i++) {
                if (tempSpannableStringBuilder.charAt(i) == '*') {
                    endIndex = i;
                    break;
                }
            }
            if (endIndex > tempSpannableStringBuilder.length() - 1) {
                newValueBuilder.append(tempSpannableStringBuilder);
                break;
            }
            // An unpaired '*' is kept as plain text along with everything after it.
            if (startIndex == -1 || endIndex == -1) {
                newValueBuilder.append(tempSpannableStringBuilder);
                break;
            }
            if (endIndex > startIndex) {
                // 第一步添加字符串
                CharSequence subSequence = tempSpannableStringBuilder.subSequence(0, startIndex);
                // Copying from a SpannableStringBuilder carries its spans, so # tags made in the
                // first pass survive this pass.
                newValueBuilder.append(subSequence);

                CharSequence tagSequence = tempSpannableStringBuilder.subSequence(startIndex + 1, endIndex);
                if (!TextUtils.isEmpty(tagSequence)) {
                    int tagStartIndex = newValueBuilder.length();
                    int tagEndIndex = tagStartIndex + tagSequence.length();
                    newValueBuilder.append(tagSequence);

                    TagLinkSpan tagSpan = new TagLinkSpan();
                    tagSpan.setClickable(true);
                    // * tags set only label, so value stays null for these spans.
                    tagSpan.label = tagSequence;
                    tagSpan.underline = true;
                    tagSpan.tagListener = asteriskListener;
                    tagSpan.textColor = TagColor;

                    newValueBuilder.setSpan(tagSpan, tagStartIndex, tagEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 添加后面的空格
                    newValueBuilder.append(" ");
                } else {
                    // An empty pair "**" is restored literally.
                    newValueBuilder.append("*").append(tagSequence).append("*");
                }

                // This uses the same remainder handling as the # pass: keep what follows the
                // closing '*', or clear the buffer when nothing follows.
                if (endIndex + 1 <= tempSpannableStringBuilder.length() - 1) {
                    // 处理tempSpannableStringBuilder
                    CharSequence newTempSequence = tempSpannableStringBuilder.subSequence(endIndex + 1, tempSpannableStringBuilder.length());
                    tempSpannableStringBuilder.delete(0, tempSpannableStringBuilder.length());
                    tempSpannableStringBuilder.append(newTempSequence);
                } else {
                    tempSpannableStringBuilder.clear();
                }
            }
        } while (true);

        // 处理邮箱标签
        String emailString = ServerConfigUtils.getContactEmail(MarketApplication.mApplication);
        // The email line is added only when the configured address is non-empty. It goes on a new
        // line after the "联系邮箱：" label.
        if (!TextUtils.isEmpty(emailString)) {
            newValueBuilder.append("\n联系邮箱：");
            // The range starts after the label text, so only the address itself is clickable and
            // colored.
            int tagStartIndex = newValueBuilder.length();
            int tagEndIndex = tagStartIndex + emailString.length();
            newValueBuilder.append(emailString);
            TagLinkSpan tagSpan = new TagLinkSpan();
            tagSpan.setClickable(true);
            tagSpan.label = emailString;
            tagSpan.underline = true;
            tagSpan.tagListener = emailListener;
            tagSpan.textColor = TagColor;

            newValueBuilder.setSpan(tagSpan, tagStartIndex, tagEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 添加后面的空格
            newValueBuilder.append(" ");
        }
        // The result holds the # tags, the * tags and the optional email tag, each followed by one
        // space.
        return newValueBuilder;
    }


    /**
     * 从标签中获取点击的文字和显示的文字
     * 用于处理标签规则：
     * “标题”语义的字符串{ 标题:内容 }
     *
     * @param tagSequence 标签内容
     * @return 显示文字和实际值，格式不符时为 null
     */
    private static String[] splitKeyValue(CharSequence tagSequence) {
        // Returns a two-element array only when the text holds an ASCII ':'. Otherwise it returns
        // null, and the caller then uses the whole tag text for both label and value.
        if (TextUtils.isEmpty(tagSequence)) {
            return null;
        }
        String src = tagSequence.toString();
        // The text is split at the first colon only: "a:b:c" gives label "a" and value "b:c".
        int index = src.indexOf(":");
        if (index == -1) {
            return null;
        }
        // 显示
        String label = src.substring(0, index);
        // 实际值
        String value = src.substring(index + 1, src.length());
        return new String[]{label, value};
    }

}
