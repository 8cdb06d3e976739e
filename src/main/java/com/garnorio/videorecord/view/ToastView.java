/*
 * Shows queued text messages one after another in a toast-type window centered at the bottom and
 * raised 100 dp. setToastText only adds a message to the queue, and nothing appears until showNext
 * is called. showNext takes the first message, then either adds the view to the window manager or
 * updates its layout, and posts itself again after that message's duration. Once the queue is
 * empty the view is removed from the window; for example, a short message followed by a long one
 * stay 1500 ms and 3500 ms before removal.
 */
package com.garnorio.videorecord.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.garnorio.common.CallbackHandler;
import com.garnorio.common.DensityUtils;
import com.garnorio.common.ThreadUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一个toast的视图
 */
public class ToastView extends TextView {

    /**
     * A queued text with its display time in milliseconds.
     */
    private class ToastMessage {
        String t;
        long duration;
    }

    protected Handler handler;
    protected WindowManager windowManager;
    /**
     * First in, first out: setToastText appends to the end and showNext takes from index 0.
     */
    private List<ToastMessage> toastList;
    private LayoutParams layoutParams;

    public ToastView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.common_translucence_light_round);
        setTextColor(0xffffffff);
        setTextSize(14f);
        setPadding(DensityUtils.dip2px(context, 7.5f), DensityUtils.dip2px(context, 7.5f),
                DensityUtils.dip2px(context, 7.5f), DensityUtils.dip2px(context, 7.5f));

        handler = new CallbackHandler(this);
        toastList = new ArrayList<ToastMessage>();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void removeFromWindow() {
        // Checking getParent keeps an unattached view from being passed to removeView.
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }

    public void showNext() {
        if (!toastList.isEmpty()) {
            ToastMessage msg = toastList.remove(0);
            setText(msg.t);
            layoutParams = new LayoutParams();
            layoutParams.type = LayoutParams.TYPE_TOAST;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = DensityUtils.dip2px(getContext(), 100f);// toast距底部抬起一段距离
            layoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            // The view is added for the first message and only re-laid out while it is still
            // attached from an earlier one.
            if (getParent() == null) {
                windowManager.addView(this, layoutParams);
            } else {
                windowManager.updateViewLayout(this, layoutParams);
            }
            ThreadUtils.postDelayed(handler, new Runnable() {

                @Override
                public void run() {
                    showNext();
                }
            }, msg.duration);

        } else {
            removeFromWindow();
        }
    }

    public void setToastText(String t, int duration) {
        ToastMessage msg = new ToastMessage();
        msg.t = t;
        // LENGTH_LONG shows for 3500 ms, any other value for 1500 ms.
        if (Toast.LENGTH_LONG == duration) {
            msg.duration = 3500;
        } else {
            msg.duration = 1500;
        }
        toastList.add(msg);
    }

}
