package com.garnorio.market.widget.reply.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.garnorio.common.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji codes "[name]" in text into emoji pictures (ImageSpan); codes of unknown names stay
 * text.
 */
public class EmojiSpanBuilder {

    private static final Pattern CODE = Pattern.compile("\\[([^\\[\\]]{1,8})\\]");

    private EmojiSpanBuilder() {
    }

    /**
     * A copy of text with the emoji codes shown as pictures of size px.
     */
    public static CharSequence build(Context context, CharSequence text, int size) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        apply(builder, 0, builder.length(), size);
        return builder;
    }

    /**
     * Converts the codes in the edited range (widened to whole codes) of an editable, e.g. the
     * text just typed into a reply box. remove drops the pictures already there first.
     */
    public static void applyEmojiSpans(Context context, Editable text, int start, int count, boolean remove) {
        if (text == null) {
            return;
        }
        int from = Math.max(0, start - 10);
        int to = Math.min(text.length(), start + Math.max(count, 0) + 10);
        if (remove) {
            for (ImageSpan span : text.getSpans(from, to, ImageSpan.class)) {
                if (span instanceof EmojiSpan) {
                    text.removeSpan(span);
                }
            }
        }
        apply(text, from, to, DensityUtils.dip2px(context, 20));
    }

    private static void apply(Spannable text, int from, int to, int size) {
        Matcher matcher = CODE.matcher(text.subSequence(from, to));
        while (matcher.find()) {
            int start = from + matcher.start();
            int end = from + matcher.end();
            if (text.getSpans(start, end, EmojiSpan.class).length > 0) {
                continue;
            }
            String key = EmojiManager.getInstance().getKeyByName(matcher.group(1));
            Drawable drawable = key == null ? null : EmojiManager.getInstance().getEmojiDrawable(key);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new EmojiSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Picture span of one emoji code. */
    private static class EmojiSpan extends ImageSpan {
        EmojiSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
        }
    }
}
