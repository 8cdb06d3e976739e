package com.garnorio.market.divider;

import android.graphics.drawable.Drawable;

import com.garnorio.market.utils.reply.span.ReplySpanUtils;

/**
 * A comment tag chip standing in for the tag text in the reply box. Being a ReplySpanUtils
 * image span, it survives the box's removal of pasted styles.
 */
public class DividerSpan extends ReplySpanUtils {

    public DividerSpan(Drawable drawable) {
        super(drawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
