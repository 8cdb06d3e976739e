package com.garnorio.market.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garnorio.market.divider.PaintedDrawable;

/**
 * A radio button mark 16dp across: a ring in the colour, with a dot in the middle when selected.
 */
public class RadioIndicatorDrawable extends PaintedDrawable {

    private final int color;
    private final boolean selected;
    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public RadioIndicatorDrawable(int color, boolean selected) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG), dp(16), dp(16));
        this.color = color;
        this.selected = selected;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = Math.max(1f, density);
        float radius = Math.min(b.width(), b.height()) / 2f;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius - stroke / 2, paint);
        if (selected) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius / 2, paint);
        }
    }
}
