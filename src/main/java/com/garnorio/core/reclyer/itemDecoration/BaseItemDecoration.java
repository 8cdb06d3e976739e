package com.garnorio.core.reclyer.itemDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider under each row of a vertical list, asked per row: colour, size (height in pixels),
 * whether it is hidden, and left/right insets. The divider type picks what is asked: 1 = colour
 * per row (1 px), 2 = size per row (default colour), 3 = both; other values draw nothing.
 */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    public static final int DEFAULT_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint();

    private int dividerType = 3;

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
    }

    public int getDividerColor(int position, RecyclerView parent) {
        return DEFAULT_COLOR;
    }

    public int getDividerSize(int position, RecyclerView parent) {
        return 1;
    }

    public boolean isDividerHidden(int position, RecyclerView parent) {
        return false;
    }

    public int getLeftSpace(int position, RecyclerView parent) {
        return 0;
    }

    public int getRightSpace(int position, RecyclerView parent) {
        return 0;
    }

    private int sizeOf(int position, RecyclerView parent) {
        if (dividerType < 1 || dividerType > 3 || position < 0 || isDividerHidden(position, parent)) {
            return 0;
        }
        return dividerType == 1 ? 1 : getDividerSize(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = sizeOf(parent.getChildAdapterPosition(view), parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int size = sizeOf(position, parent);
            if (size <= 0) {
                continue;
            }
            paint.setColor(dividerType == 2 ? DEFAULT_COLOR : getDividerColor(position, parent));
            c.drawRect(child.getLeft() + getLeftSpace(position, parent), child.getBottom(),
                    child.getRight() - getRightSpace(position, parent), child.getBottom() + size, paint);
        }
    }
}
