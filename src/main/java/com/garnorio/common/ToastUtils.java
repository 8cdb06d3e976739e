package com.garnorio.common;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnorio.videorecord.view.ToastView;

/**
 * Shows toasts from any thread. A later toast replaces the one still on screen; the handler-bound
 * messages of a service queue on the overlay ToastView instead.
 */
public class ToastUtils {

    private static Toast current;

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    /**
     * Shows the toast on the given handler's thread (the main thread when the handler is null).
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Handler handler, Context context, String message, int duration) {
        showToast(handler, context, message, duration, 0L);
    }

    public static void showToast(Handler handler, final Context context, final String message,
                                 final int duration, long delayMillis) {
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        Message toast = Message.obtain(target, new Runnable() {
            @Override
            public void run() {
                // A service (the screen recorder's tools) has no window of its own: its messages
                // queue on the overlay toast view, each shown for its own duration.
                if (context instanceof Service) {
                    queueOnOverlay(context, message, duration);
                } else {
                    show(context, message, duration);
                }
            }
        });
        // Its own "what": a plain post has what 0, which the recorder tools' removeMessages(0)
        // (their one-second tick) would also take away.
        toast.what = MESSAGE_TOAST;
        target.sendMessageDelayed(toast, Math.max(0L, delayMillis));
    }

    private static final int MESSAGE_TOAST = 0x70a57;

    private static ToastView overlay;

    private static void queueOnOverlay(Context context, String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // One overlay per application: its queue spans the messages of every tool.
        if (overlay == null || overlay.getContext() != context.getApplicationContext()) {
            overlay = new ToastView(context.getApplicationContext());
        }
        overlay.setToastText(message, duration);
        // The view shows the queue one message after another and leaves the window when it is empty.
        if (overlay.getParent() == null) {
            overlay.showNext();
        }
    }

    private static void show(final Context context, final String message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, duration);
                }
            });
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context.getApplicationContext(), message,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        current.show();
    }
}
