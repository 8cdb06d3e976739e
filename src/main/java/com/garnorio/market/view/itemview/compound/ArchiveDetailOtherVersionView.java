/*
 * Adds a thin horizontal line along the bottom edge of a list item, inset by the left and right
 * padding. onLayout works out the line's bounds on each layout pass. onDraw paints it after the
 * parent's content, so it sits on top.
 */
package com.garnorio.market.view.itemview.compound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yxxinglin.xzid5411.R;

/**
 * 存档其他版本列表项控件
 */
public class ArchiveDetailOtherVersionView extends RightCompoundItemView {

    public ArchiveDetailOtherVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable divider = getResources().getDrawable(R.drawable.common_line_horizontal);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        divider.draw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        left = getPaddingLeft();
        right = getWidth() - getPaddingRight();
        bottom = getHeight();
        // The drawable's intrinsic height sets the line's thickness, measured up from the bottom
        // edge.
        top = bottom - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
    }
}
