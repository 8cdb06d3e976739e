package com.garnorio.market.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.widget.flowlayout.CustomFlowLayout;

/**
 * Tag grid: children are placed left to right and wrap to a new row when the width is used up,
 * itemSpacing apart in both directions. With fillWidth (the default) the space left in a row is
 * shared among its tags, and the label inside each tag (getChildId) is widened to match.
 */
public abstract class CustomTagsGridView extends CustomFlowLayout {

    protected int itemSpacing;
    protected boolean fillWidth = true;
    /** Rows shown at most; tags that would start a further row are not shown. */
    protected int maxLines = Integer.MAX_VALUE;
    /** Children [0, shownCount) fit within maxLines (set by onMeasure). */
    private int shownCount;

    public void setLines(int lines) {
        maxLines = Math.max(1, lines);
        requestLayout();
    }

    public CustomTagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = DensityUtils.dip2px(context, 8);
    }

    /** Marks the tag at index (and its label) selected and every other tag not. */
    public void setSelection(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            View label = child.findViewById(getChildId());
            if (label != null) {
                label.setSelected(i == index);
            }
        }
    }

    /** Id of the label view inside each tag. */
    protected abstract int getChildId();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(available, bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        int height = getPaddingTop();
        int rowStart = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int maxRowWidth = 0;
        int rows = 1;
        int count = getChildCount();
        shownCount = count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            View label = child.findViewById(getChildId());
            if (label != null && label != child) {
                label.setMinimumWidth(0);
            }
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            int w = child.getMeasuredWidth();
            int needed = rowWidth == 0 ? w : rowWidth + itemSpacing + w;
            if (bounded && rowWidth > 0 && needed > available) {
                if (rows >= maxLines) {
                    shownCount = i;
                    count = i;
                    break;
                }
                rows++;
                finishRow(rowStart, i, available - rowWidth);
                maxRowWidth = Math.max(maxRowWidth, rowWidth);
                height += rowHeight + itemSpacing;
                rowStart = i;
                rowWidth = w;
                rowHeight = child.getMeasuredHeight();
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
        if (rowWidth > 0) {
            finishRow(rowStart, count, available - rowWidth);
            maxRowWidth = Math.max(maxRowWidth, rowWidth);
            height += rowHeight;
        }
        height += getPaddingBottom();
        int measuredWidth = bounded && fillWidth ? width : maxRowWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Shares the row's free width among its visible children when fillWidth is on. */
    private void finishRow(int start, int end, int free) {
        if (!fillWidth || free <= 0) {
            return;
        }
        int visible = 0;
        for (int i = start; i < end; i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                visible++;
            }
        }
        if (visible == 0) {
            return;
        }
        int extra = free / visible;
        for (int i = start; i < end; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth() + extra;
            View label = child.findViewById(getChildId());
            if (label != null && label != child) {
                label.setMinimumWidth(w - child.getPaddingLeft() - child.getPaddingRight());
            }
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= shownCount) {
                // Beyond the last allowed row: laid out empty, so not drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x - getPaddingLeft() + w > available) {
                x = getPaddingLeft();
                y += rowHeight + itemSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + itemSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
