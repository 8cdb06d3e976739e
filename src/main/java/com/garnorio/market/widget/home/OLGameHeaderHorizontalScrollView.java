package com.garnorio.market.widget.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Sideways game row inside a vertically scrolling page: once a drag is mostly sideways the row
 * keeps it, so the page does not take over and scroll vertically.
 */
public class OLGameHeaderHorizontalScrollView extends HorizontalScrollView {

    private float downX;
    private float downY;

    public OLGameHeaderHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    boolean sideways = Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
                    getParent().requestDisallowInterceptTouchEvent(sideways);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
