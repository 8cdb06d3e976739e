package com.garnorio.market.widget.tabwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * Tab bar whose tabs share the width equally; a tab can carry a red dot (setMsgTip) telling that
 * it holds unread messages.
 */
public class MsgTabWidget extends TabWidget {

    private final SparseBooleanArray tips = new SparseBooleanArray();
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tipRadius;

    public MsgTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipPaint.setColor(getResources().getColor(R.color.common_basic_red));
        tipRadius = DensityUtils.dip2px(context, 3);
    }

    /**
     * Shows or hides the red dot of the tab at index.
     */
    public void setMsgTip(int index, boolean show) {
        tips.put(index, show);
        invalidate();
    }

    /**
     * Each tab gets an equal share of the width inside the padding; offset is the distance from
     * one tab's centre to the next.
     */
    @Override
    protected void updateItems() {
        if (items.isEmpty() || getWidth() == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) items.size();
        for (TabItem item : items) {
            item.bounds.set(left, 0, left + width, getHeight());
            item.offset = width;
            left += width;
        }
        scrollOffset = getPaddingLeft();
        measured = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < items.size(); i++) {
            if (tips.get(i)) {
                TabItem item = items.get(i);
                float cx = item.bounds.left + (item.bounds.width() + item.textWidth) / 2 + tipRadius * 2;
                float cy = baseline + getPaint().ascent() + tipRadius;
                canvas.drawCircle(cx, cy, tipRadius, tipPaint);
            }
        }
    }
}
