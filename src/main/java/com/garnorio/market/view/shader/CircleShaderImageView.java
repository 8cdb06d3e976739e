package com.garnorio.market.view.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Round avatar: the picture is clipped to the inscribed circle; while pressed a translucent dark
 * circle is drawn over it unless setShowPressed(false).
 */
public class CircleShaderImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showPressed = true;

    public CircleShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressedPaint.setColor(Color.argb(0x33, 0, 0, 0));
    }

    public void setShowPressed(boolean showPressed) {
        this.showPressed = showPressed;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (showPressed && isPressed()) {
            canvas.drawCircle(cx, cy, r, pressedPaint);
        }
    }
}
