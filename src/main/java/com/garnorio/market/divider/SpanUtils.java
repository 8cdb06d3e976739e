package com.garnorio.market.divider;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * Fixed-width gaps in styled text (between tags and the text after them).
 */
public class SpanUtils {

    /** Appends a gap widthDp wide. */
    public static SpannableStringBuilder appendSpace(SpannableStringBuilder builder, float widthDp) {
        return insertSpace(builder, widthDp, builder.length());
    }

    /** Inserts a gap widthDp wide at index (clamped to the text). */
    public static SpannableStringBuilder insertSpace(SpannableStringBuilder builder, float widthDp, int index) {
        index = Math.max(0, Math.min(index, builder.length()));
        builder.insert(index, " ");
        int width = (int) (widthDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        builder.setSpan(new SpaceSpan(width), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static class SpaceSpan extends ReplacementSpan {
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            // a gap draws nothing
        }
    }
}
