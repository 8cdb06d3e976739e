package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Header of a scroll.CoordinatorLayout (its first child). The view with getHeaderLayoutId() is
 * the part that scrolls away: its height is the scroll range; what lies below it (tabs) stays.
 * The coordinator reports the current offset (0..range) through onOffsetChanged.
 */
public abstract class AppBarLayout extends LinearLayout {

    protected int scrollRange;

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Id of the view that scrolls away. */
    protected abstract int getHeaderLayoutId();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = findViewById(getHeaderLayoutId());
        scrollRange = header == null ? 0 : header.getMeasuredHeight();
    }

    public int getScrollHeight() {
        return Math.max(0, scrollRange);
    }

    /**
     * The header moved: offset is how far it is scrolled away.
     */
    public void onOffsetChanged(int offset) {
    }
}
