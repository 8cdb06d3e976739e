package com.garnorio.core.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps parents from intercepting a gesture that starts while the target is past its first page,
 * so sideways swipes page the target instead of closing the screen.
 */
public class TouchInterceptHelper {

    private TouchInterceptTarget target;

    public TouchInterceptHelper attach(TouchInterceptTarget target) {
        this.target = target;
        return this;
    }

    public void handleTouchEvent(MotionEvent event) {
        if (!(target instanceof View)) {
            return;
        }
        ViewParent parent = ((View) target).getParent();
        if (parent == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                parent.requestDisallowInterceptTouchEvent(!target.isFirstItem());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
    }
}
