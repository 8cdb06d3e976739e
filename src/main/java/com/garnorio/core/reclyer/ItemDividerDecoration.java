package com.garnorio.core.reclyer;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal list spacing: dividerWidth pixels between items and, when hasTopDivider is set,
 * headerDividerHeight pixels before the first item.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth;
    private int headerDividerHeight;
    private boolean hasTopDivider;

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setHeaderDividerHeight(int headerDividerHeight) {
        this.headerDividerHeight = headerDividerHeight;
    }

    public void setHasTopDivider(boolean hasTopDivider) {
        this.hasTopDivider = hasTopDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = hasTopDivider ? headerDividerHeight : 0;
        } else if (position > 0) {
            outRect.left = dividerWidth;
        }
    }
}
