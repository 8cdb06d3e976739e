/*
 * Hosts an activity's content so a horizontal swipe can slide it off and close the activity.
 * Touches go to a SwipeBackUtil helper, which gets this layout's Scroller and registers this
 * layout as its OnSwipeListener. scrollAway starts the Scroller, and computeScroll steps it each
 * frame. When the Scroller stops, computeScroll either notifies the close action or finishes the
 * activity, depending on the finishing flag. While the content is shifted, onDraw paints the
 * background and a dark shade over the uncovered strip, which fades as the content leaves.
 */
package com.garnorio.market.widget.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.garnorio.core.swipe.ActivityFinishHelper;
import com.garnorio.core.swipe.OnSwipeListener;
import com.garnorio.core.swipe.OnSwipeToCloseAction;
import com.yxxinglin.xzid5411.R;

/**
 * 需要滑动退出的activity的容器布局
 */
public class SwipeToCloseLayout extends LinearLayout implements OnSwipeListener {
    private Paint paint;
    private int backgroundColor;

    private Scroller scroller;
    private SwipeBackUtil swipeHelper;
    /**
     * 开启滑动
     */
    private boolean nestScroll;
    /**
     * 是否正在滚动
     */
    private boolean scrolling;
    /**
     * 是否滚动结束
     */
    private boolean finishing;
    private OnSwipeToCloseAction closeAction;
    /**
     * 关闭此次滑动识别
     */
    private boolean finish;

    public SwipeToCloseLayout(Context context) {
        super(context);
        initView(context);
    }

    public SwipeToCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setNestScroll(boolean nestScroll) {
        this.nestScroll = nestScroll;
    }

    private void initView(Context context) {
        // Swiping is on from the start and stays on until setNestScroll(false) is called.
        nestScroll = true;
        // 是否为滚动状态
        scrolling = false;

        paint = new Paint();
        paint.setAntiAlias(true);
        scroller = new Scroller(context);
        // The same Scroller is given to the helper and is used by scrollAway and computeScroll.
        swipeHelper = new SwipeBackUtil(context, scroller);
        backgroundColor = getResources().getColor(R.color.common_basic_bg);
        swipeHelper.attachView(this);
        swipeHelper.setSwipeListener(this);
        // ViewGroups skip onDraw by default; without this, the background and shade would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, touches pass to the children and are not consumed here. While finish
        // is set, every event is intercepted and consumed, so children get none.
        if (!nestScroll) return false;
        if (finish) return true;
        return (swipeHelper != null && swipeHelper.onInterceptTouchEvent(ev))
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!nestScroll) return false;
        if (finish) return true;
        return swipeHelper != null && swipeHelper.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the Scroller's current position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            //滑动动画还未结束
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            // When the animation ends, a scroll started with finishing true only resets its flags
            // and calls onSwipeClosed. Otherwise a scroll started by scrollAway finishes the
            // activity, but only while swiping is enabled.
            if (finishing) {
                finishing = false;
                scrolling = false;
                // 滑动完成之后通知回调
                if (closeAction != null) {
                    closeAction.onSwipeClosed();
                }
            } else if (scrolling) {
                if (nestScroll) {
                    scrolling = false;
                    // 当滑动完成之后关闭当前Activity
                    ActivityFinishHelper.finishActivity((Activity) getContext());
                }
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        // Nothing is drawn once the content has moved a full width or more.
        if (Math.abs(scrollX) >= getWidth()) return;
        canvas.save();

        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        // The shade alpha falls linearly from 160 to 0 as the content leaves and goes in the top
        // byte, with black RGB. For example, width 1000 and scrollX -250 give 160*750/1000 = 120,
        // so the colour is 0x78000000.
        int alpha = (160 * (getWidth() - Math.abs(scrollX)) / getWidth()) << 24;
        paint.setColor(alpha);
        // With a negative scrollX, this rectangle covers the strip uncovered to the left of the
        // content.
        canvas.drawRect(scrollX, 0, 0, getHeight(), paint);
        canvas.restore();
    }

    @Override
    public void onSwipeReset() {

    }

    @Override
    public void onSwipeFinish() {
        ActivityFinishHelper.finishActivity((Activity) getContext());
    }

    @Override
    public void scrollAway(int offset, int duration, boolean finishing) {
        this.finishing = finishing;
        scrolling = true;
        // The duration argument is used as the horizontal distance, and the time is 500 ms per
        // full width. For example, width 1000 and distance 600 give 300 ms.
        scroller.startScroll(offset, 0, duration, 0, 500 * Math.abs(duration) / getWidth());
        postInvalidate();
    }

    public void setOnSwipeToCloseLayoutAction(OnSwipeToCloseAction closeAction) {
        this.closeAction = closeAction;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void wrapActivity(Activity activity) {
        // The view with android.R.id.content is the activity's content container. Its first child
        // is moved into this layout, which then takes the child's place; if there is no child,
        // this layout is added empty.
        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        final View rootView = decorView.getChildAt(0);
        decorView.removeView(rootView);
        if (rootView != null) {
            addView(rootView);
        }
        decorView.addView(this);
    }
}
