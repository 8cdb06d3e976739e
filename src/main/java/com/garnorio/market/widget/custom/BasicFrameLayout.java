/*
 * A FrameLayout that passes each event reaching its intercept check and its own touch handling to
 * an attached TouchInterceptHelper before the normal FrameLayout handling. It also reports through
 * isFirstItem that it is never on the first item.
 */
package com.garnorio.market.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.garnorio.core.touch.TouchInterceptHelper;
import com.garnorio.core.touch.TouchInterceptTarget;
import com.yxxinglin.xzid5411.R;

public class BasicFrameLayout extends FrameLayout implements TouchInterceptTarget {


    private TouchInterceptHelper touchHelper;

    public BasicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(R.id.layout_framelayout);
        // The helper is bound to this view at construction, so both touch overrides can use it
        // without a null check.
        touchHelper = new TouchInterceptHelper().attach(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // An exception from the helper or the superclass is printed, and the event is reported as
        // not handled (false), so dispatch carries on without this view.
        try {
            touchHelper.handleTouchEvent(ev);
            handled = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            touchHelper.handleTouchEvent(event);
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return handled;
    }

    /**
     * Fixed at 1, so isFirstItem below always returns false.
     */
    public int getCurrentItem() {
        return 1;
    }

    @Override
    public boolean isFirstItem() {
        return getCurrentItem() == 0;
    }
}
