package com.garnorio.market.widget.panel;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.utils.StatusBarUtils;
import com.garnorio.market.MarketApplication;

/**
 * Base of the first-run guide overlays (HomePanelLayout, DiscoverPanelLayout): a full-screen view
 * added over the content view that subclasses paint in onDraw; a touch release or the back key
 * removes it.
 */
public class PanelLayout extends View {

    protected int statusBarHeight;

    public PanelLayout(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initDrawables(context);
    }

    protected int dpToPx(float dp) {
        return DensityUtils.dip2px(MarketApplication.getInstance(), dp);
    }

    protected void initDrawables(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        }
    }

    protected void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            removeFromParent();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            removeFromParent();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
