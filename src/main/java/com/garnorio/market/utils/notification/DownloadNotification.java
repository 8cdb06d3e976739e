/*
 * Maintains one ongoing notification, posted under id -2, that summarises running downloads, plus
 * separate one-off notifications when a download reaches status 3 or 5. onDownloadAdded and
 * onDownloadStatusChanged update downloadingIds and then call refreshNotification, which fills the
 * shared RemoteViews either with one download's name, size and percentage or with fixed
 * multi-download text. It then calls loadIcon and showNotification to repost. Beans for which
 * StringChecker.check(type) returns true are ignored throughout.
 */
package com.garnorio.market.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.StringChecker;
import com.garnorio.market.app.manage.AppDownloadActivity;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.push.NotificationHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Desc: 下载通知栏
 * 如果只下载一个应用，取应用图标替换通知栏中的默认图标，如果下载多个应用，则显示默认图标
 */
public class DownloadNotification {

    /**
     * 是否显示过多下载的样式
     */
    private boolean multiDownloadShown;

    /**
     * 上一次加载的应用图标地址
     */
    private String lastIconUrl = "";
    /**
     * 正在下载的应用id
     */
    private List<Integer> downloadingIds;

    /**
     * 通知
     */
    private Notification notification;

    /**
     * 当前上下文
     */
    private Context context;

    /**
     * A single layout instance is mutated on every update and reattached by showNotification, so
     * values set earlier stay until they are overwritten.
     */
    private RemoteViews remoteViews;

    /**
     * FLAG_NO_CLEAR prevents the user from clearing the notification, and its timestamp stays
     * fixed at construction.
     */
    public DownloadNotification(Context context) {
        this.context = context;
        downloadingIds = new ArrayList<>();

        notification = NotificationHelper.buildDefaultNotification(context);
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_NO_CLEAR;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_down_game_layout);
    }

    /**
     * 增加下载
     *
     * @param fileBean 增加的下载文件信息
     */
    void onDownloadAdded(DownloadFileBean fileBean) {
        // Ignored beans never enter downloadingIds, so they cannot affect the single or multi
        // layout.
        if (StringChecker.check(fileBean.type)) {
            return;
        }
        // Adding the same id again keeps a single entry, so the count reflects distinct downloads.
        if (!downloadingIds.contains(fileBean.id)) {
            downloadingIds.add(fileBean.id);
        }
        refreshNotification(fileBean);
    }

    /**
     * 下载状态改变
     *
     * @param fileBean 状态改变的下载文件
     */
    void onDownloadStatusChanged(DownloadFileBean fileBean) {
        if (StringChecker.check(fileBean.type)) {
            return;
        }
        String appName = "游戏" + fileBean.name;
        // Status 4 removes the id silently; status 5 sends a failure notice but keeps the id;
        // status 3 sends a completion notice and removes the id. Any other status only refreshes.
        if (4 == fileBean.status) {
            removeDownload(fileBean);
        } else if (5 == fileBean.status) {
            //下载失败，发送显示通知
            if (fileBean != null) {
                String title = appName + " 下载失败";
                NotificationHelper.sendNotification(context, title, "点击查看", title,
                        NotificationIntentHelper.createIntent(fileBean.url));
            }
        } else if (3 == fileBean.status) {
            String title = fileBean.name + " 下载已完成";
            //发送显示通知
            NotificationHelper.sendNotification(context, title, "点击查看", title,
                    NotificationIntentHelper.createIntent(fileBean.url));
            removeDownload(fileBean);
        }
        // Refreshing after a removal lets an emptied list cancel the ongoing notification.
        refreshNotification(fileBean);
    }

    /**
     * 移除下载任务
     *
     * @param fileBean
     */
    private void removeDownload(DownloadFileBean fileBean) {
        try {
            // indexOf is needed because remove(int) removes by position; for an unknown id,
            // indexOf gives -1 and remove throws, which is swallowed, so nothing changes.
            int i = downloadingIds.indexOf(fileBean.id);
            downloadingIds.remove(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * 根据下载情况更新通知栏
     */
    private void refreshNotification(DownloadFileBean downloadingInfo) {
        // With no downloads left, the ongoing notification is cancelled and nothing is redrawn.
        if (downloadingIds.isEmpty()) {
            NotificationHelper.getInstance().cancel(-2);
            return;
        }
        String url = "";
        if (downloadingIds.size() == 1) {
            // With exactly one download, only events for that download redraw; events for any
            // other bean are skipped.
            if (!downloadingIds.contains(downloadingInfo.id)) {
                return;
            }
            multiDownloadShown = false;
            long total = downloadingInfo.totalSize;
            long progress = downloadingInfo.currentSize;
            String downloadTip = "正在下载游戏" + downloadingInfo.name;
            String size = "(" + FormatUtil.formatFileSize(total) + ")";
            // Example: 25,000,000 of 100,000,000 bytes gives "25.0%"; a total of 0 gives "0.0%"
            // instead of dividing by zero.
            String percent = String.format("%.1f", total > 0 ? 1.f * progress / total * 100 : 0f) + "%";
            url = downloadingInfo.iconUrl;
            int totalFormated;
            int progressFormated;
            // The progress bar takes ints, so totals above Integer.MAX_VALUE are scaled down by 10
            // on both sides, keeping the ratio; 3,000,000,000 becomes 300,000,000.
            if (total > Integer.MAX_VALUE) {
                totalFormated = (int) (total / 10);
                progressFormated = (int) (progress / 10);
            } else {
                totalFormated = (int) total;
                progressFormated = (int) progress;
            }
            remoteViews.setViewVisibility(R.id.notification_down_game_layout_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_down_game_layout_point, View.VISIBLE);
            remoteViews.setProgressBar(R.id.notification_down_game_layout_progress, totalFormated, progressFormated,
                    false);
            remoteViews.setTextViewText(R.id.notification_down_game_layout_point, percent);
            remoteViews.setTextViewText(R.id.notification_down_game_layout_title, downloadTip);
            remoteViews.setTextViewText(R.id.notification_down_game_layout_size, size);

            notification.tickerText = downloadTip;
        } else {
            // The multi-download text does not depend on individual progress, so once it is shown,
            // later events skip the redraw and repost.
            if (multiDownloadShown) {
                return;
            }
            remoteViews.setViewVisibility(R.id.notification_down_game_layout_progress, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.notification_down_game_layout_point, View.INVISIBLE);
            remoteViews.setTextViewText(R.id.notification_down_game_layout_title, "正在下载多个游戏");
            remoteViews.setTextViewText(R.id.notification_down_game_layout_size, "点击查看哦");
            multiDownloadShown = true;
        }
        // In multi mode url is still empty, so loadIcon puts back the default icon.
        loadIcon(url);
        showNotification();
    }

    /**
     * Show the notification
     */
    private void showNotification() {
        // Tapping opens AppDownloadActivity; the time-based request code gives each PendingIntent
        // its own code, and FLAG_UPDATE_CURRENT refreshes its extras.
        Intent intent = new Intent(context, AppDownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentView = remoteViews;

        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // Posting only while downloads remain keeps late icon callbacks from bringing back a
        // cancelled notification.
        if (!downloadingIds.isEmpty()) {
            NotificationHelper.getInstance().notifyById(-2, notification);
        }
    }

    /**
     * Load the app icon, then refresh notification bar
     *
     * @param url Url of the icon
     */
    private void loadIcon(String url) {
        // The image is loaded only when the URL differs from the last one, so repeated refreshes
        // for the same game keep the bitmap already set.
        if (!TextUtils.isEmpty(url)) {
            if (!url.equals(lastIconUrl)) {
                lastIconUrl = url;
                ImageDisplayHelper.loadImage(url, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded bitmap is applied only if a single download is still tracked;
                        // with several downloads, the default icon is set only when no bitmap came
                        // back.
                        if (downloadingIds.size() == 1) {
                            remoteViews.setBitmap(R.id.notification_down_game_layout_icon, "setImageBitmap",
                                    loadedImage);
                        } else if (loadedImage == null) {
                            remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R
                                    .mipmap.ic_launcher);
                        }
                        // 刷新
                        showNotification();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                        // 显示默认图标
                        remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R
                                .mipmap.ic_launcher);
                        // 刷新
                        showNotification();
                    }

                    // The default icon is shown while the real one loads, so a previous game's
                    // icon does not linger.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        // 显示默认图标
                        remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
                        // 刷新
                        showNotification();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // 获取失败显示默认图标
                        remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
                        // 刷新
                        showNotification();
                    }
                });
            }
        } else {
            // Clearing lastIconUrl makes the next non-empty URL load again, even if it matches the
            // last icon.
            lastIconUrl = "";
            remoteViews.setImageViewResource(R.id.notification_down_game_layout_icon, R.mipmap.ic_launcher);
        }
    }
}
