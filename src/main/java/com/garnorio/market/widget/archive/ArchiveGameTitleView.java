/*
 * Text view that prepares a full-width rectangle 1dp high at its top and a paint in the common
 * line colour; setDrawLine stores whether that line is wanted.
 */
package com.garnorio.market.widget.archive;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

public class ArchiveGameTitleView extends TextView {

    private Rect lineRect = new Rect();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean drawLine = false;

    public ArchiveGameTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Top stays 0, so the rect runs from the view's top edge down 1dp.
        lineRect.bottom = DensityUtils.dip2px(getContext(), 1);
        linePaint.setColor(getResources().getColor(R.color.common_line));
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width is only known after layout, so the right edge is refreshed on every layout
        // pass.
        lineRect.right = getWidth();
    }
}
