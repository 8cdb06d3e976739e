/*
 * Holds the game-comment tag lists fetched from a fixed JSON endpoint and turns "#name#" markers
 * in comment text into drawn tag spans. The list getters return null and start a request while
 * nothing is loaded, so callers must handle null and retry later. buildTaggedText scans the text
 * pair by pair of '#' characters. It replaces a pair only when the enclosed name matches a loaded
 * primary or secondary tag, and keeps everything else as literal text.
 */
package com.garnorio.market.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.GameCommentTagBean;
import com.garnorio.market.divider.SpanUtils;
import com.garnorio.market.divider.TagDrawableBuilder;
import com.garnorio.market.divider.TextDrawableBuilder;
import com.garnorio.market.network.NetworkManager;
import com.garnorio.market.network.StringCallback;
import com.garnorio.market.utils.reply.span.ReplyImageSpan;
import com.yxxinglin.xzid5411.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 游戏评价标签帮助类
 */
public class GameCommentTagHelper {

    /**
     * Double-checked locking; volatile keeps the unlocked read from seeing a partly built
     * instance.
     */
    private volatile static GameCommentTagHelper instance;

    public static GameCommentTagHelper getInstance() {
        if (instance == null) {
            synchronized (GameCommentTagHelper.class) {
                if (instance == null) {
                    instance = new GameCommentTagHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 评价标签数据
     */
    private GameCommentTagBean tags;

    /**
     * 获取主要标签
     */
    public Map<Integer, CharSequence> getPrimaryTags() {
        // Every call made while tags is still null sends another request; none of them tracks a
        // request already in flight.
        if (tags == null) {
            requestTags();
            return null;
        } else {
            return tags.primaryTags;
        }
    }

    /**
     * 获取次要标签
     */
    public Map<Integer, CharSequence> getSecondaryTags() {
        if (tags == null) {
            requestTags();
            return null;
        } else {
            return tags.secondaryTags;
        }
    }

    public boolean hasTags() {
        // Only the primary list decides this, and unlike the getters it never triggers a request.
        return tags != null && tags.primaryTags != null && tags.primaryTags.size() != 0;
    }

    public void requestTags() {
        NetworkManager.getInstance().get("http://i4.resource.store.example/media/mall/v4client/appctag.json", new StringCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtils.log("GameCommentTagHelper", "onRequestSuccess:" + content);
                try {
                    // A parse error leaves the previous tags, possibly null, unchanged; a failed
                    // request only logs.
                    tags = new GameCommentTagBean(new JSONArray(content));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int code, String message) {
                LogUtils.log("GameCommentTagHelper", "onRequestFail");
            }
        });
    }

    /**
     * 将传入字符串中#xxx#匹配主要或次要标签的部分替换为标签样式
     * 未匹配的部分保持原样
     */
    public SpannableStringBuilder buildTaggedText(Context context, String content) {
        // Null and empty input both return an empty builder.
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder("");
        }
        String beforeContent;
        String afterContent = content;
        SpannableStringBuilder span = new SpannableStringBuilder();
        while (true) {
            int index1 = afterContent.indexOf("#");
            // The closing '#' is searched for after the opening one. Once a pair is consumed, its
            // closing '#' cannot open the next tag. For "#a#b#" with "a" not a tag, the output is
            // "#a#" followed by "b#".
            int index2 = afterContent.indexOf("#", index1 + 1);
            if (index1 != -1 && index2 != -1) {
                if (index2 > index1) {
                    beforeContent = afterContent.substring(0, index1);
                    span.append(beforeContent);
                    beforeContent = afterContent.substring(index1 + 1, index2);
                    // The enclosed text must be non-empty and equal, in full and case-sensitively,
                    // to a tag value; "##" and unknown names are written back with both '#'.
                    if (!TextUtils.isEmpty(beforeContent)
                            && (isInPrimaryTags(beforeContent) || isInSecondaryTags(beforeContent))) {
                        appendTagSpan(context, span, beforeContent);
                    } else {
                        span.append("#").append(beforeContent).append("#");
                    }
                    // 继续截取匹配
                    index2 = index2 + 1;
                    // If the pair ended the string, nothing remains. For "x#good#" with "good" a
                    // tag, "x" is appended, then the tag span, and the remainder becomes empty.
                    if (index2 <= afterContent.length() - 1) {
                        afterContent = afterContent.substring(index2);
                    } else {
                        afterContent = "";
                    }
                } else {
                    // 继续截取匹配
                    beforeContent = afterContent.substring(0, index1 + 1);
                    span.append(beforeContent);
                    afterContent = afterContent.substring(index1 + 1);
                }
            } else {
                break;
            }
        }
        // Text after the last complete pair, including a lone '#', is appended unchanged.
        span.append(afterContent);
        return span;
    }

    private SpannableStringBuilder appendTagSpan(Context context, SpannableStringBuilder span, CharSequence text) {
        Drawable bgDrawable = context.getResources().getDrawable(R.drawable.selector_reply_comment_tag);
        // Builds a rounded, padded tag drawable sized in dp; the width limit is the screen width
        // stored on MarketApplication.
        ReplyImageSpan.appendTagSpan(span, new TagDrawableBuilder().setTextDrawable(
                new TextDrawableBuilder().setText(text)
                        .setTextSize((float) DensityUtils.dip2px(context, 10f))
                        .setTextColor(context.getResources().getColor(R.color.common_text_gray))
                        .setMaxWidth(MarketApplication.getInstance().widthPixels)
                        .setBold(false)
                        .build())
                .setMargin(DensityUtils.dip2px(context, 5f))
                .setPadding(DensityUtils.dip2px(context, 5f))
                .setRadius((float) DensityUtils.dip2px(context, 2f))
                .setMinWidth(DensityUtils.dip2px(context, 17f))
                .setBackground(bgDrawable), text);

        // Trailing space after each tag keeps adjacent tags or text from touching it.
        SpanUtils.appendSpace(span, 7f);
        return span;
    }

    private boolean isInPrimaryTags(CharSequence content) {
        // Matching walks every entry and compares values as strings; the map keys are not used.
        if (tags == null || tags.primaryTags == null || tags.primaryTags.size() == 0) {
            return false;
        }
        for (Map.Entry<Integer, CharSequence> entry : tags.primaryTags.entrySet()) {
            if (entry.getValue().toString().equals(content.toString())) {
                return true;
            }
        }
        return false;
    }

    private boolean isInSecondaryTags(CharSequence content) {
        if (tags == null || tags.secondaryTags == null || tags.secondaryTags.size() == 0) {
            return false;
        }
        for (Map.Entry<Integer, CharSequence> entry : tags.secondaryTags.entrySet()) {
            if (entry.getValue().toString().equals(content.toString())) {
                return true;
            }
        }
        return false;
    }
}
