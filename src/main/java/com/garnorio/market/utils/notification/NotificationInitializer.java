package com.garnorio.market.utils.notification;

import android.content.Context;

import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;

/**
 * 下载通知栏的初始化：创建 DownloadNotification，并把下载事件转给它
 */
public class NotificationInitializer implements DownloadListener {

    private static final NotificationInitializer INSTANCE = new NotificationInitializer();

    private DownloadNotification downloadNotification;

    public static NotificationInitializer getInstance() {
        return INSTANCE;
    }

    public NotificationInitializer init(Context context) {
        if (downloadNotification == null) {
            downloadNotification = new DownloadNotification(context.getApplicationContext());
        }
        return this;
    }

    /**
     * 开始接收下载事件
     */
    public void start() {
        if (downloadNotification != null) {
            DownloadManager.getInstance().addListener(this);
        }
    }

    @Override
    public boolean contains(String url) {
        return true;
    }

    @Override
    public void onDownloadWait(DownloadFileBean bean) {
        downloadNotification.onDownloadAdded(bean);
    }

    @Override
    public void onDownloadStart(DownloadFileBean bean) {
        downloadNotification.onDownloadAdded(bean);
    }

    @Override
    public void onDownloadProgress(DownloadFileBean bean) {
        downloadNotification.onDownloadStatusChanged(bean);
    }

    @Override
    public void onDownloadPaused(DownloadFileBean bean) {
        downloadNotification.onDownloadStatusChanged(bean);
    }

    @Override
    public void onDownloadFailed(DownloadFileBean bean, String message) {
        downloadNotification.onDownloadStatusChanged(bean);
    }

    @Override
    public void onDownloadEnd(DownloadFileBean bean) {
        downloadNotification.onDownloadStatusChanged(bean);
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean bean) {
        downloadNotification.onDownloadStatusChanged(bean);
    }
}
