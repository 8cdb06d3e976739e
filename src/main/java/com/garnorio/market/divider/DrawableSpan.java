package com.garnorio.market.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Shows a drawable as a square of the given size in place of its text, centred on the line,
 * followed by a gap as wide as half the size.
 */
public class DrawableSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final int size;

    public DrawableSpan(Drawable drawable, int size) {
        this.drawable = drawable;
        this.size = size;
        drawable.setBounds(0, 0, size, size);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return size + size / 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, top + (bottom - top - size) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
