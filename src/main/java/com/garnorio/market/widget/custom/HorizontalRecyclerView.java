/*
 * A RecyclerView laid out horizontally with a divider decoration, which shares swipe gestures with
 * its ancestors. While the orientation is horizontal, a touch-down asks the ancestors up to the
 * nearest ViewPager not to intercept. A mostly vertical move, or a horizontal move against a fully
 * visible end of the list, lets them intercept again, and up or cancel always does. The divider
 * setters and setOrientation act on the decoration and layout manager created in initView.
 */
package com.garnorio.market.widget.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.garnorio.core.reclyer.ItemDividerDecoration;
import com.yxxinglin.xzid5411.R;

public class HorizontalRecyclerView extends RecyclerView {
    private ItemDividerDecoration dividerDecoration;
    private LinearLayoutManager layoutManager;
    /**
     * ‘滑动冲突是否需要拦截’
     **/
    private boolean interceptEnabled;
    /**
     * Position of the last ACTION_DOWN, compared with each move to find the swipe direction.
     */
    private float downX;
    private float downY;

    public HorizontalRecyclerView(Context context) {
        super(context);
        initView();
    }

    public HorizontalRecyclerView(Context context,
                                  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalRecyclerView(Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setId(R.id.layout_recycleview);
        // Set only here and never changed by this class, so gesture handling depends only on the
        // orientation.
        interceptEnabled = true;
        dividerDecoration = new ItemDividerDecoration();
        addItemDecoration(dividerDecoration);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public void setHeaderDividerHeight(int height) {
        dividerDecoration.setHeaderDividerHeight(height);
    }

    public void setHasTopDivider(boolean has) {
        dividerDecoration.setHasTopDivider(has);
    }

    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public void setDividerWidth(float dividerWidth) {
        // Takes dp and converts to pixels; for example, 8 dp at density 2.0 becomes 16 px.
        dividerDecoration.setDividerWidth(dpToPx(getContext(), dividerWidth));
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // In vertical orientation every event passes straight to the superclass.
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL && interceptEnabled == true) {
            float newX = e.getX();
            float newY = e.getY();
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Claims the gesture at once, so no ancestor takes it before its direction is
                    // known.
                    requestParentTouch(true);
                    downX = newX;
                    downY = newY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only strictly more vertical than horizontal travel releases the gesture. For
                    // example, from (0,0) a move to (5,20) releases it, but a move to (10,10)
                    // counts as horizontal.
                    if (Math.abs(downY - newY) > Math.abs(downX - newX)) {
                        requestParentTouch(false);
                    } else {
                        // Completely visible positions are used, so an end counts as reached only
                        // when its item is fully on screen.
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int firstVisibleItemPostion = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // Because of the else-if, when every item fits on screen (first and last
                        // both fully visible), only the right-to-left release applies.
                        if (lastVisibleItemPosition == getAdapter().getItemCount() - 1) {
                            if (newX < downX) {//从右至左
                                requestParentTouch(false);
                            }
                        } else if (firstVisibleItemPostion == 0) {
                            if (newX > downX) {//从左至右
                                requestParentTouch(false);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    try {
                        requestParentTouch(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * ‘通知 ViewPager 以下的各级父组件是否禁止拦截触摸事件’
     **/
    private void requestParentTouch(boolean disallowIntercept) {
        // Walks up from the parent, calling requestDisallowInterceptTouchEvent on each ancestor.
        // It stops without calling it on reaching a ViewPager or the top of the hierarchy.
        ViewParent parent = this;
        do {
            parent = parent.getParent();
            if (parent instanceof ViewPager) {
                return;
            }
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        } while (parent != null);
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
