package com.garnorio.market.divider;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * A check box mark 16dp square: a rounded outline in the colour, filled with a white tick when
 * checked.
 */
public class CheckDrawable extends PaintedDrawable {

    private final int color;
    private final boolean checked;
    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public CheckDrawable(int color, boolean checked) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG), dp(16), dp(16));
        this.color = color;
        this.checked = checked;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = Math.max(1f, density);
        float corner = 2 * density;
        paint.setColor(color);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, corner, corner, paint);
            Path tick = new Path();
            tick.moveTo(b.left + b.width() * 0.25f, b.top + b.height() * 0.5f);
            tick.lineTo(b.left + b.width() * 0.43f, b.top + b.height() * 0.68f);
            tick.lineTo(b.left + b.width() * 0.75f, b.top + b.height() * 0.34f);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.5f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            canvas.drawRoundRect(b.left + stroke / 2, b.top + stroke / 2, b.right - stroke / 2,
                    b.bottom - stroke / 2, corner, corner, paint);
        }
    }
}
