package com.garnorio.market.utils.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.app.manage.AppDownloadActivity;

/**
 * 下载通知的点击意图：打开下载管理页
 */
public class NotificationIntentHelper {

    /**
     * @param url 下载地址（区分不同下载的通知）
     */
    public static PendingIntent createIntent(String url) {
        Context context = BaseApplication.mApplication;
        Intent intent = new Intent(context, AppDownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, url == null ? 0 : url.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
