package com.garnorio.market.utils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 通知渠道（Android 8.0 起需要）：下载进度、推送消息
 */
public class NotificationInitializer {

    public static final String CHANNEL_DOWNLOAD = "download";
    public static final String CHANNEL_PUSH = "push";

    private static final NotificationInitializer INSTANCE = new NotificationInitializer();

    private Context context;

    public static NotificationInitializer getInstance() {
        return INSTANCE;
    }

    public NotificationInitializer init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void start() {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_DOWNLOAD, "下载", NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_PUSH, "消息", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
