/*
 * Draws one timeline cell for the server-opening or test-opening list. The cell has a fixed width
 * of 34dp and shows a 1dp vertical line plus an optional marker drawable. setDrawable and setFirst
 * only store state; onDraw reads them on the next draw.
 */
package com.garnorio.market.widget.game.open_service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 开服表、开测表的单个item
 */
public class GameOpenServiceOrTestView extends View {
    protected Drawable drawable;
    protected Paint paint;
    /**
     * When true and a drawable is set, the line starts at mid-height, so nothing is drawn above
     * the first entry's marker.
     */
    protected boolean first;

    public GameOpenServiceOrTestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.common_line));
    }

    public void setDrawable(int res) {
        drawable = getResources().getDrawable(res);
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The line is 6dp right of the left padding and 1dp wide, so it passes under the marker
        // rather than along its edge.
        int start = getPaddingLeft() + DensityUtils.dip2px(getContext(), 6f);
        int end = start + DensityUtils.dip2px(getContext(), 1f);
        canvas.drawRect(start, first && drawable != null ? getHeight() / 2 : 0, end, getHeight(), paint);
        if (drawable != null) {
            int fromX = getPaddingLeft();
            // This centres the marker vertically at its intrinsic size; for a 60px cell and a 20px
            // drawable, fromY is 20.
            int fromY = (getHeight() - drawable.getIntrinsicHeight()) / 2;
            int toX = fromX + drawable.getIntrinsicWidth();
            int toY = fromY + drawable.getIntrinsicHeight();
            drawable.setBounds(fromX, fromY, toX, toY);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is always replaced with an exact 34dp, so layout_width has no
        // effect; height still follows the parent.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(getContext(), 34f), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
