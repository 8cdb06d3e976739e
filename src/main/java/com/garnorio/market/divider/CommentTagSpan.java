package com.garnorio.market.divider;

import android.graphics.drawable.Drawable;

import com.garnorio.market.utils.reply.span.ReplyImageSpan;

/**
 * A comment tag chip standing in for the tag text in the reply box. Being a ReplyImageSpan
 * image span, it survives the box's removal of pasted styles.
 */
public class CommentTagSpan extends ReplyImageSpan {

    public CommentTagSpan(Drawable drawable) {
        super(drawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
