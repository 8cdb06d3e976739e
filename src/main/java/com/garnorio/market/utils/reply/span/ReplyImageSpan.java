package com.garnorio.market.utils.reply.span;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.garnorio.market.divider.TagDrawableBuilder;

/**
 * 文字中的图片（标签、图标）：回复输入框保留这种样式，其它样式会被清除
 */
public class ReplyImageSpan extends ImageSpan {

    public ReplyImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * 在末尾追加一个图片
     */
    public static SpannableStringBuilder appendDrawable(SpannableStringBuilder builder, Drawable drawable) {
        if (drawable == null) {
            return builder;
        }
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        int start = builder.length();
        builder.append(" ");
        builder.setSpan(new ReplyImageSpan(drawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 在末尾追加一个标签图片，图片代替标签文字显示
     */
    public static SpannableStringBuilder appendTagSpan(SpannableStringBuilder builder, TagDrawableBuilder tagBuilder, CharSequence text) {
        Drawable drawable = tagBuilder.build();
        int start = builder.length();
        builder.append(text);
        if (drawable != null) {
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            builder.setSpan(new ReplyImageSpan(drawable), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
