/*
 * Base for notifications drawn with a custom RemoteViews layout: the constructor inflates the
 * subclass's layout, lets it wire its buttons, and builds a bare notification whose content view
 * is that layout. The same notification object is then reused on every refresh until release
 * clears every field.
 */
package com.garnorio.videorecord.tools.notice;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.yxxinglin.xzid5411.R;

/**
 * 通知栏 将通知菜单按钮设置等封装
 */
public abstract class RemoteNotice {

    protected Notification notification;
    protected Context context;
    protected Handler handler;

    protected RemoteViews remoteViews;

    public RemoteNotice(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // getLayoutId, init and setupViews run inside this constructor, before any subclass field
        // initializers, so overrides may use only context, handler and remoteViews.
        remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
        init();
        setupViews(remoteViews);
        notification = createNotification(context);
        notification.contentView = remoteViews;
        notification.icon = R.mipmap.ic_launcher;
    }

    private Notification createNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match DesktopService's CHANNEL_ID, which is what creates the channel.
            return new Notification.Builder(context, "虫虫助手录屏通知栏").build();
        }
        return new NotificationCompat.Builder(context).build();
    }

    public Notification getNotification() {
        return notification;
    }

    protected void release() {
        // After release, getNotification returns null.
        this.notification = null;
        this.context = null;
        this.handler = null;
        this.remoteViews = null;
    }

    protected void init() {
    }

    protected abstract void setupViews(RemoteViews remoteViews);

    protected abstract int getLayoutId();
}
