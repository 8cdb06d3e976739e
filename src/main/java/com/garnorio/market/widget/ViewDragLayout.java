package com.garnorio.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.garnorio.common.DensityUtils;

/**
 * Holds a pager: when dragging is allowed (last page reached) and the pager cannot scroll further
 * right, a leftward drag pulls the content aside. Released beyond the trigger distance it reports
 * onDragTrigger (load more) and stays pulled until finishDrag; released earlier it springs back
 * (onDragCancel).
 */
public class ViewDragLayout extends FrameLayout {

    public interface OnViewDragListener {
        void onDragTrigger();

        void onDragging(float percent);

        void onDragEnd();

        void onDragCancel();
    }

    private OnViewDragListener listener;
    private boolean canDrag;
    private boolean dragging;
    private float downX;
    private float downY;
    private final int touchSlop;
    private final int triggerDistance;

    public ViewDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = DensityUtils.dip2px(context, 80);
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        this.listener = listener;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    /**
     * Loading after a trigger ended: the content slides back.
     */
    public void finishDrag() {
        dragging = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationX(0).setDuration(200).start();
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                View content = getContent();
                if (-dx > touchSlop && Math.abs(dx) > Math.abs(dy) && content != null && !canScrollRight(content)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean canScrollRight(View view) {
        return view.canScrollHorizontally(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        View content = getContent();
        float dx = Math.min(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationX(dx / 2);
                }
                if (listener != null) {
                    listener.onDragging(Math.min(1f, -dx / 2 / triggerDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-dx / 2 >= triggerDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (content != null) {
                        content.animate().translationX(-triggerDistance).setDuration(150).start();
                    }
                    if (listener != null) {
                        listener.onDragTrigger();
                        listener.onDragEnd();
                    }
                } else {
                    finishDrag();
                    if (listener != null) {
                        listener.onDragCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
