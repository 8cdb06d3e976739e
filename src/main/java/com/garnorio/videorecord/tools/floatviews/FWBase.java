package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A window floating over other apps (needs the overlay permission). The view is created on the
 * first show; hide takes it off the screen and tells the callback, dismiss removes it for good.
 */
public abstract class FWBase {

    protected final Context context;
    protected final Handler handler;
    private final WindowCallback callback;
    private final WindowManager windowManager;
    private View view;
    private boolean showing;

    public FWBase(Context context, Handler handler, WindowCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract View createView();

    public abstract void bindView(View view);

    protected WindowManager.LayoutParams createLayoutParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        return params;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (view == null) {
            view = createView();
            bindView(view);
        }
        try {
            windowManager.addView(view, createLayoutParams());
            showing = true;
        } catch (RuntimeException e) {
            // no overlay permission: nothing is shown
            return;
        }
        if (callback != null) {
            callback.onWindowShow(this);
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        removeView();
        if (callback != null) {
            callback.onWindowHide(this);
        }
    }

    /** Takes the window away for good, without telling the callback. */
    public void dismiss() {
        removeView();
        onDestroy();
    }

    private void removeView() {
        if (showing && view != null) {
            try {
                windowManager.removeView(view);
            } catch (RuntimeException e) {
                // already gone
            }
        }
        showing = false;
    }

    public void onDestroy() {
        view = null;
    }
}
