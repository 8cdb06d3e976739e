/*
 * Image view that, once an ad response is attached, draws an ad badge in its bottom-right corner
 * and writes the down and up touch coordinates onto that response. Layout fixes the badge bounds,
 * and drawing shows the badge only while a response is set. Touches are recorded before the normal
 * ImageView handling, so clicks still reach their listeners.
 */
package com.garnorio.market.widget.community;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garnorio.market.network.amap.bean.AdResponse;
import com.garnorio.market.view.icon.RatioColorFilterImageView;
import com.yxxinglin.xzid5411.R;

public class CommunityAdIcon extends RatioColorFilterImageView {

    // 广告icon 和区域
    private Drawable adDrawable;
    // 记录广告数据
    private AdResponse responseBean;

    public CommunityAdIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        adDrawable = context.getResources().getDrawable(R.drawable.ilon_icon_ad);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The badge is drawn after super.onDraw so it sits over the image, and only for ad items.
        super.onDraw(canvas);
        if (responseBean != null) {
            adDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw values are screen coordinates, while getX/getY are relative to this view;
                // both pairs are stored.
                if (responseBean != null) {
                    // 记录down事件的坐标
                    responseBean.downRawX = event.getRawX();
                    responseBean.downRawY = event.getRawY();
                    responseBean.downX = event.getX();
                    responseBean.downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (responseBean != null) {
                    responseBean.upRawX = event.getRawX();
                    responseBean.upRawY = event.getRawY();
                    responseBean.upX = event.getX();
                    responseBean.upY = event.getY();
                    // The click time is stored in seconds.
                    responseBean.clickTime = System.currentTimeMillis() / 1000;
                }
                break;
        }
        // Always passes the event on, so recording never consumes a click.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 计算广告icon的坐标
        int ll = getWidth() - adDrawable.getIntrinsicWidth();
        int tt = getHeight() - adDrawable.getIntrinsicHeight();
        int rr = ll + adDrawable.getIntrinsicWidth();
        int bb = tt + adDrawable.getIntrinsicHeight();
        adDrawable.setBounds(ll, tt, rr, bb);
    }

    public void setResponseBean(AdResponse entity) {
        // Setting null hides the badge and stops recording; there is no invalidate here, so the
        // change shows on the next draw.
        responseBean = entity;
    }
}
