package com.garnorio.market.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garnorio.market.widget.DepthViewPager;

/**
 * Banner pager that turns to the next page every few seconds (setDuration) while started; a
 * finger on the pager holds the scrolling until it is lifted. After the last page it goes back to
 * the first.
 */
public class AutoScrollViewPager extends DepthViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis = 4000;
    private boolean running;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (running && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
            }
            if (running) {
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Seconds each page stays before the next one, e.g. 4.
     */
    public void setDuration(int seconds) {
        intervalMillis = Math.max(1, seconds) * 1000L;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(nextPage);
        running = true;
        handler.postDelayed(nextPage, intervalMillis);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (running) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(nextPage);
                handler.postDelayed(nextPage, intervalMillis);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
