package com.garnorio.market.widget.game.new_;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Content area of the new-games page: an upward fling expands it (slides up over the header), a
 * downward fling or collapse() (Back) puts it back.
 */
public class GameNewContentLayout extends FrameLayout {

    private boolean expanded;
    private final GestureDetector detector;

    public GameNewContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                    return false;
                }
                if (velocityY < 0 && !expanded) {
                    expand();
                    return true;
                } else if (velocityY > 0 && expanded) {
                    collapse();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void expand() {
        expanded = true;
        animate().translationY(-getHeight() / 3f).setDuration(250).start();
    }

    public void collapse() {
        expanded = false;
        animate().translationY(0).setDuration(250).start();
    }
}
