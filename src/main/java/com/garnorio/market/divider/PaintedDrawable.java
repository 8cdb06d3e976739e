package com.garnorio.market.divider;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A translucent drawable painted with one paint at a fixed natural size; subclasses draw it.
 */
public abstract class PaintedDrawable extends Drawable {

    protected final Paint paint;
    protected final int width;
    protected final int height;

    protected PaintedDrawable(Paint paint, int width, int height) {
        this.paint = paint;
        this.width = width;
        this.height = height;
    }

    /** Device-independent pixels to pixels, rounded. */
    protected static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
