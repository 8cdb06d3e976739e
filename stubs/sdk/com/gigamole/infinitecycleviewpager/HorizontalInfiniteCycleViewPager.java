// Stand-in for gigamole's HorizontalInfiniteCycleViewPager (banner pager library, not served by
// any registry), with the members the home banner calls under the library's short names: a
// ViewPager that turns its pages round automatically and wraps from the last page to the first.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    private static final long SCROLL_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    private boolean positive = true;
    private boolean destroyed;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScroll || destroyed || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int count = adapter.getCount();
            int next = (getCurrentItem() + (positive ? 1 : -1) + count) % count;
            setCurrentItem(next, true);
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts automatic turning, forwards when positive. */
    public void a(boolean positive) {
        this.positive = positive;
        autoScroll = !destroyed;
    }

    /** Schedules the next automatic turn. */
    public void a() {
        handler.removeCallbacks(scrollStep);
        if (autoScroll && !destroyed) {
            handler.postDelayed(scrollStep, SCROLL_INTERVAL);
        }
    }

    /** Stops automatic turning. */
    public void c() {
        autoScroll = false;
        handler.removeCallbacks(scrollStep);
    }

    /** Position of the current page within the adapter's data. */
    public int getRealItem() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    /** Once the page is destroyed the pager stops and never turns again. */
    public void setHasDestroy(boolean destroy) {
        destroyed = destroy;
        if (destroy) {
            c();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}
