package com.garnorio.market.widget.community;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;

/**
 * Picture with rounded corners (covers, video frames). Subclasses may draw an overlay at the
 * bottom inside the same rounded clip.
 */
public class RoundedCornersIconView extends AppCompatImageView {

    protected float radius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedCornersIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dip2px(context, 4);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (hasOverlay()) {
            drawBottomBackground(canvas);
        }
        canvas.restoreToCount(save);
    }

    /** Whether drawBottomBackground is drawn over the picture. */
    protected boolean hasOverlay() {
        return false;
    }

    protected void drawBottomBackground(Canvas canvas) {
    }
}
