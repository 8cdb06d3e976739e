package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page with a collapsing header: child 0 is a scroll.AppBarLayout, child 1 the content below it.
 * When the content scrolls up, the header first scrolls away (up to its scroll range); when it
 * scrolls down and the content is at its top, the header comes back. The listener gets the total
 * scroll (header offset + content scroll) and the header offset with its range.
 */
public class CoordinatorLayout extends ViewGroup implements NestedScrollingParent {

    /**
     * Scroll events of the page. onScrollChange gets the total scroll (header offset plus content
     * scroll); the other hooks are optional.
     */
    public abstract static class ScrollChangeListener {
        public abstract void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        /** The header moved: offset is how far it is scrolled away, of totalScrollRange. */
        public void onOffsetChanged(int offset, int totalScrollRange) {
        }

        /** The total scroll turned round: scrollY > lastScrollY means it now moves down the page. */
        public void onScrollDirectionChanged(int lastScrollY, int scrollY) {
        }
    }

    protected AppBarLayout appBarLayout;
    protected int scrollRange;
    private ScrollChangeListener scrollChangeListener;
    private NestedScrollView scrollView;
    private int lastTotal;
    private int lastDirection;
    private int axes;

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1 && getChildAt(1) instanceof NestedScrollView) {
            scrollView = (NestedScrollView) getChildAt(1);
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    dispatchScroll();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (getChildCount() == 0) {
            return;
        }
        View header = getChildAt(0);
        appBarLayout = header instanceof AppBarLayout ? (AppBarLayout) header : null;
        measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        // A plain first child scrolls away completely.
        scrollRange = appBarLayout != null ? appBarLayout.getScrollHeight() : header.getMeasuredHeight();
        if (getChildCount() > 1) {
            int pinned = header.getMeasuredHeight() - scrollRange;
            getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - pinned), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View header = getChildAt(0);
        int height = header.getMeasuredHeight();
        header.layout(0, 0, getWidth(), height);
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            content.layout(0, height, getWidth(), height + content.getMeasuredHeight());
        }
    }

    /** How far the header is scrolled away. */
    public int getScrollOffset() {
        return getScrollY();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, scrollRange)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScroll();
    }

    private void dispatchScroll() {
        int offset = getScrollOffset();
        if (appBarLayout != null) {
            appBarLayout.onOffsetChanged(offset);
        }
        int total = offset + (scrollView != null ? scrollView.getScrollY() : 0);
        if (scrollChangeListener != null) {
            scrollChangeListener.onOffsetChanged(offset, scrollRange);
            if (total != lastTotal) {
                scrollChangeListener.onScrollChange(scrollView, 0, total, 0, lastTotal);
                int direction = total > lastTotal ? 1 : -1;
                if (direction != lastDirection) {
                    lastDirection = direction;
                    scrollChangeListener.onScrollDirectionChanged(lastTotal, total);
                }
            }
        }
        lastTotal = total;
    }

    private void moveHeader(int dy) {
        int before = getScrollOffset();
        scrollBy(0, dy);
        if (getScrollOffset() != before) {
            dispatchScroll();
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        axes = nestedScrollAxes;
    }

    @Override
    public void onStopNestedScroll(View target) {
        axes = 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            moveHeader(dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int offset = getScrollOffset();
        if (dy > 0 && offset < scrollRange) {
            int used = Math.min(dy, scrollRange - offset);
            moveHeader(used);
            consumed[1] = used;
        } else if (dy < 0 && offset > 0 && !target.canScrollVertically(-1)) {
            int used = Math.max(dy, -offset);
            moveHeader(used);
            consumed[1] = used;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return axes;
    }
}
