/*
 * Runs the long-lived service that hosts one screen tool, either a floating view or a
 * notification-bar controller, picked on the first start that creates a tool by
 * NotificationActions.isFloatingMode. onCreate registers the close-system-dialogs receiver, starts
 * a worker HandlerThread, sets the static running flag, creates the notification channel and tells
 * RecordStateManager. Each onStart then builds a notification through the tool and puts the
 * service in the foreground with it. Messages reach the tool through handleMessage, and onDestroy
 * releases the tool, clears the handlers, resets the flag and quits the worker thread from inside
 * its own queue.
 */
package com.garnorio.videorecord.services;

import com.garnorio.videorecord.observers.RecordStateManager;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.garnorio.common.CallbackHandler;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.videorecord.utils.StoragePaths;
import com.garnorio.videorecord.helper.IntentHelper;
import com.garnorio.videorecord.utils.NotificationActions;
import com.garnorio.videorecord.receiver.CloseDialogsReceiver;
import com.garnorio.videorecord.tools.ScreenTool;
import com.garnorio.videorecord.tools.floatviews.FloatViewTool;
import com.garnorio.videorecord.tools.notice.NoticeController;
import com.yxxinglin.xzid5411.R;

/**
 * 桌面的服务
 */
public class DesktopService extends Service {

    // The notification channel of the service
    private static final String CHANNEL_ID = "虫虫助手录屏通知栏";

    // 是否启动成功
    private static boolean running;

    // 处理具体的逻辑
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper; onDestroy posts the thread's shutdown onto it and then
     * nulls it.
     */
    private Handler workHandler;

    // 实现不同的通知栏模式
    private ScreenTool tool;

    // 通知通信
    private Handler serviceHandler;

    // 关闭系统弹窗的广播
    private CloseDialogsReceiver closeDialogsReceiver;

    private NotificationManager notificationManager;

    /**
     * 判断DesktopService服务是否在运行
     */
    public static boolean isRunning(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services for this package's DesktopService entry; when it is found the
        // answer is the static running flag, and when it is absent the answer is false.
        for (ActivityManager.RunningServiceInfo service : am
                .getRunningServices(Integer.MAX_VALUE)) {
            if (packageName.equals(service.service.getPackageName())) {
                if (DesktopService.class.getName().equals(service.service.getClassName())) {
                    if (DesktopService.class.getName().equals(service.service.getClassName())) {
                        return running;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerCloseDialogsReceiver();
        initWorkThread();
        running = true;
        serviceHandler = new CallbackHandler(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0以上的通知栏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the channel's notifications without sound. The id must equal
            // the literal in RemoteNotice.createNotification, or the notice-mode notification
            // would target another channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "星河工具录屏通知栏", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // Runs after running is set, so a listener that calls isRunning already sees the service
        // as up.
        RecordStateManager.getInstance().notifyStateChanged();
    }

    private void initWorkThread() {
        handlerThread = new HandlerThread(getClass().getName());
        handlerThread.start();
        // start must come before getLooper, which waits until the thread has made its looper.
        Looper looper = handlerThread.getLooper();
        workHandler = new CallbackHandler(looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Notification notification = null;
        // A null intent builds no notification, so that start makes no startForeground call.
        if (intent != null) {
            if (NotificationActions.isFloatingMode(this)) {
                notification = createFloatViewNotification();
            } else {
                notification = createNoticeNotification(intent);
            }
        }
        // Notice mode can return null (for example flags 50 and 60), and then the current
        // foreground notification is left as it is.
        if (notification != null) {
            // Plain assignment discards the builder's own flags before the three flags are set.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // 无法删除
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // 前台服务
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            // The same id is used on every start, so each call replaces the shown notification;
            // this is how icon and time refreshes reach the status bar.
            startForeground(-1, notification);
        }
    }

    private Notification createFloatViewNotification() {
        // The tool is created once per service instance. Later starts reuse whichever tool exists,
        // whatever NotificationActions now says.
        if (tool == null) {
            tool = new FloatViewTool(this, serviceHandler, StoragePaths.getScreenshotPath(), StoragePaths.getVideoPath());
            ToastUtils.showToast(this, R.string.toast_notice_open_tools_2);
        }
        // Floating mode always shows the generic running notification, whatever the intent
        // carries.
        return buildRunningNotification(this);

    }

    private Notification createNoticeNotification(Intent intent) {
        if (tool == null) {
            tool = new NoticeController(this, serviceHandler, StoragePaths.getScreenshotPath(), StoragePaths.getVideoPath());
            ToastUtils.showToast(this, R.string.toast_notice_open_tools);
        }
        // May be null; NoticeController returns null for flags that only perform an action.
        return tool.buildNotification(intent);
    }

    private void registerCloseDialogsReceiver() {
        closeDialogsReceiver = new CloseDialogsReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Stays registered for the whole life of the service; onDestroy unregisters it.
        registerReceiver(closeDialogsReceiver, filter);
    }

    private void unregisterCloseDialogsReceiver() {
        // The null check and the reset make a second call harmless.
        if (closeDialogsReceiver != null) {
            unregisterReceiver(closeDialogsReceiver);
            closeDialogsReceiver = null;
        }
    }

    /**
     * Forwards to the current tool; messages that arrive before a tool exists or after onDestroy
     * clears it are ignored.
     */
    public void handleMessage(Message msg) {
        if (tool != null) {
            tool.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.showToast(this, R.string.toast_close_cc_tools);
        unregisterCloseDialogsReceiver();
        // Cleared before RecordStateManager is notified, so listeners see the service as stopped.
        running = false;
        if (tool != null) {
            tool.release();
        }
        tool = null;
        ThreadUtils.removeCallbacks(serviceHandler);
        serviceHandler = null;
        com.garnorio.videorecord.manager.ToolManager.getInstance().release();
        RecordStateManager.getInstance().notifyStateChanged();
        // The quit is posted instead of run directly, so it runs on the worker thread after work
        // already queued there, and the looper stops once this runnable ends.
        ThreadUtils.post(workHandler, new Runnable() {

            @Override
            public void run() {
                if (handlerThread != null) {
                    handlerThread.quit();
                }
                ThreadUtils.removeCallbacks(workHandler);
                workHandler = null;
            }
        });

    }

    public static Notification buildRunningNotification(Context context) {
        // Request code 0 with no flags; tapping the notification opens the activity intent from
        // IntentHelper.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, IntentHelper.getContentIntent(context), 0);
        // 通知
        return new NotificationCompat.Builder(context, CHANNEL_ID)

                .setTicker("\"星河工具\"正在运行")

                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("触摸即可了解详情或停止应用")
                .setContentTitle("\"星河工具\"正在运行")
                .setContentIntent(pendingIntent)
                .build();
    }
}
