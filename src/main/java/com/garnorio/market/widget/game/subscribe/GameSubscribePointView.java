package com.garnorio.market.widget.game.subscribe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * Time-line mark of the reserve list's month headers: a dot on a vertical line; the first header
 * has no line above its dot.
 */
public class GameSubscribePointView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean first;
    /** Drawn centred in place of the dot when set. */
    private Drawable pointDrawable;

    public GameSubscribePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dip2px(context, 4);
        linePaint.setColor(getResources().getColor(R.color.common_line));
        linePaint.setStrokeWidth(DensityUtils.dip2px(context, 1));
        dotPaint.setColor(getResources().getColor(R.color.common_basic_red));
    }

    public void setFirst(boolean first) {
        if (this.first != first) {
            this.first = first;
            invalidate();
        }
    }

    public void setDrawable(Drawable drawable) {
        pointDrawable = drawable;
        invalidate();
    }

    public void setDrawable(int resId) {
        setDrawable(resId == 0 ? null : getResources().getDrawable(resId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx, first ? cy : 0, cx, getHeight(), linePaint);
        if (pointDrawable != null) {
            int w = pointDrawable.getIntrinsicWidth() > 0 ? pointDrawable.getIntrinsicWidth() : (int) (radius * 2);
            int h = pointDrawable.getIntrinsicHeight() > 0 ? pointDrawable.getIntrinsicHeight() : (int) (radius * 2);
            int left = (int) (cx - w / 2f);
            int top = (int) (cy - h / 2f);
            pointDrawable.setBounds(left, top, left + w, top + h);
            pointDrawable.draw(canvas);
        } else {
            canvas.drawCircle(cx, cy, radius, dotPaint);
        }
    }
}
