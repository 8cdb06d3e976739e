package com.garnorio.market.widget.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.garnorio.core.swipe.OnSwipeListener;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Swipe-right-to-close gesture of a SwipeToCloseLayout: a sideways drag moves the page with the
 * finger; released past a third of the width (or flung right) the page slides away and closes,
 * otherwise it springs back. A drag that starts on a registered view (one with its own horizontal
 * gesture or a press that must not be lost) does not start a swipe.
 */
public class SwipeBackUtil {

    private static final Map<View, Boolean> IGNORED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private SwipeToCloseLayout layout;
    private OnSwipeListener listener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean blocked;
    private final Rect rect = new Rect();

    public SwipeBackUtil(Context context, Scroller scroller) {
        this.scroller = scroller;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * Touches starting on this view never start a swipe-back.
     */
    public static void register(View view) {
        if (view != null) {
            IGNORED.put(view, Boolean.TRUE);
        }
    }

    public void attachView(SwipeToCloseLayout layout) {
        this.layout = layout;
    }

    public void setSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    private boolean startsOnIgnoredView(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        synchronized (IGNORED) {
            for (View view : IGNORED.keySet()) {
                if (view != null && view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                blocked = startsOnIgnoredView(ev);
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                trackVelocity(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (blocked) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dx > touchSlop && dx > Math.abs(dy) * 2) {
                    dragging = true;
                    downX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (layout == null) {
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(event);
                    return true;
                }
                float dx = event.getX() - downX;
                int target = Math.min(0, layout.getScrollX() - (int) dx);
                layout.scrollTo(target, 0);
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void release(boolean up) {
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        int scrollX = layout.getScrollX();
        int width = layout.getWidth();
        if (dragging && up && width > 0 && (-scrollX > width / 3 || velocity > minFlingVelocity)) {
            if (listener != null) {
                listener.scrollAway(scrollX, -width - scrollX, false);
            }
        } else if (scrollX != 0) {
            layout.scrollTo(0, 0);
            if (listener != null) {
                listener.onSwipeReset();
            }
        }
        dragging = false;
    }
}
