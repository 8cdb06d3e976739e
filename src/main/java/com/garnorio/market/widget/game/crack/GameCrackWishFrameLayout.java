/*
 * A frame layout that paints its own white panel with thin vertical border lines on both sides and
 * limits its height. The constructor copies the background drawable's padding into the view
 * padding and computes the height cap. onMeasure measures normally first, then measures again with
 * that exact height when the first pass comes out taller.
 */
package com.garnorio.market.widget.game.crack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

public class GameCrackWishFrameLayout extends FrameLayout {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = 0;
    private int backgroundColor = 0;
    private int lineWidth = 0;
    private RectF rect = new RectF();
    private int maxHeight;
    private int maxHeightSpec;

    public GameCrackWishFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setId(R.id.layout_framelayout);
        // Without this, onDraw would not run for a ViewGroup.
        setWillNotDraw(false);
        lineWidth = DensityUtils.dip2px(context, 0.5f);
        lineColor = getResources().getColor(R.color.common_line);
        backgroundColor = getResources().getColor(R.color.common_white);
        // getBackground() must not be null here, so a background has to be supplied through the
        // attributes.
        Rect rect = new Rect();
        getBackground().getPadding(rect);
        setPadding(rect.left, rect.top, rect.right, rect.bottom);
        // Example: if 250dp is 750px and the background's bottom padding is 12px, the cap is
        // 762px.
        maxHeight = DensityUtils.dip2px(context, 250.0f) + rect.bottom;
        maxHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // top stays 0, so the panel covers the top padding, while the left, right and bottom
        // padding stay outside it.
        rect.left = getPaddingLeft();
        rect.top = 0;
        rect.right = getWidth() - getPaddingRight();
        rect.bottom = getHeight() - getPaddingBottom();
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        // The same rect is narrowed to a lineWidth-wide strip at the left edge, drawing a
        // full-height line there.
        rect.right = rect.left + lineWidth;
        paint.setColor(lineColor);
        canvas.drawRect(rect, paint);

        // The strip then moves to the right edge for the second line.
        rect.left = getWidth() - getPaddingRight() - lineWidth;
        rect.right = rect.left + lineWidth;
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring again with an EXACTLY spec makes the height equal to the cap; shorter content
        // keeps its first measurement.
        if (getMeasuredHeight() > maxHeight) {
            super.onMeasure(widthMeasureSpec, maxHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
