package com.garnorio.market.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Builds a drawable that shows one line of text (shortened with "…" past the maximum width),
 * sized to the text.
 */
public class TextDrawableBuilder {

    private CharSequence text = "";
    private float textSize = 24f;
    private int textColor = 0xFF000000;
    private int maxWidth = Integer.MAX_VALUE;
    private boolean bold;

    public TextDrawableBuilder setText(CharSequence text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** In pixels. */
    public TextDrawableBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextDrawableBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** In pixels. */
    public TextDrawableBuilder setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public TextDrawableBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Drawable build() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setFakeBoldText(bold);
        String shown = TextUtils.ellipsize(text, paint, maxWidth, TextUtils.TruncateAt.END).toString();
        return new TextDrawable(shown, paint);
    }

    private static class TextDrawable extends PaintedDrawable {
        private final String text;

        TextDrawable(String text, TextPaint paint) {
            super(paint, (int) Math.ceil(paint.measureText(text)),
                    paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent);
            this.text = text;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            float baseline = bounds.exactCenterY() - (metrics.descent + metrics.ascent) / 2f;
            canvas.drawText(text, bounds.exactCenterX() - width / 2f, baseline, paint);
        }
    }
}
