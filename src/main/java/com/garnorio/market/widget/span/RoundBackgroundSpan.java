package com.garnorio.market.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a small label: own text size and colour, on a rounded background, centred on
 * the line. gap is extra room left and right of the label.
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textSize;
    private final int padding;
    private final int radius;
    private int gap;
    private int textColor = 0xffffffff;
    private final RectF rect = new RectF();

    /**
     * @param bgColor  background colour
     * @param textSize label text size in px
     * @param padding  space between text and background edge in px
     * @param radius   corner radius in px
     */
    public RoundBackgroundSpan(int bgColor, int textSize, int padding, int radius) {
        this.bgColor = bgColor;
        this.textSize = textSize;
        this.padding = padding;
        this.radius = radius;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private float textWidth(Paint paint, CharSequence text, int start, int end) {
        float old = paint.getTextSize();
        paint.setTextSize(textSize);
        float width = paint.measureText(text, start, end);
        paint.setTextSize(old);
        return width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(textWidth(paint, text, start, end) + padding * 2 + gap * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float oldSize = paint.getTextSize();
        int oldColor = paint.getColor();
        float width = textWidth(paint, text, start, end);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float centerY = (top + bottom) / 2f;
        rect.set(x + gap, centerY - textHeight / 2f - padding / 2f, x + gap + width + padding * 2, centerY + textHeight / 2f + padding / 2f);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + gap + padding, centerY - (fm.ascent + fm.descent) / 2f, paint);
        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
    }
}
