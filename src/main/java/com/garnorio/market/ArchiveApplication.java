/*
 * Sets up cloud-archive support during the delayed init phase and offers two static helpers for
 * cloud-archive downloads. One checks free space and then starts a download. The other pauses a
 * running download by archive name. Both hand the work to ArchiveDownloadServer through the global
 * MarketApplication context.
 */
package com.garnorio.market;

import com.garnorio.common.NetworkUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.network.archive.ArchiveDataManager;
import com.garnorio.market.network.archive.ArchiveDownloadServer;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.archive.ArchiveLogger;
import com.garnorio.market.network.archive.ArchiveManager;
import com.garnorio.market.utils.archive.ArchiveUploader;
import com.yxxinglin.xzid5411.R;

/**
 * 云存档下载管理
 */
public class ArchiveApplication extends HandlerApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void initDelay() {
        super.initDelay();
        // The archive data manager and the wait animation are set up in the delayed init phase,
        // after the parent's delayed init, not in onCreate.
        ArchiveDataManager.getInstance().init(this);
        ArchiveManager.getInstance().loadWaitAnimation(this);
    }

    /**
     * Returns false without logging or starting anything when free space is below the archive's
     * file size. Toasts go to the uploader's context, while the download service is started with
     * the global application context.
     */
    public static boolean addArchiveDown(ArchiveUploader archiveUploader, ArchiveFileBean archiveFileBean) {
        // 判断空间大小
        if (!NetworkUtils.hasEnoughSpace(archiveFileBean.getFileSize())) {
            ToastUtils.showToast(archiveUploader.getContext(), R.string.toast_space_not_available);
            return false;
        }
        // 添加日志收集
        ArchiveLogger.log("start", archiveUploader.toString(), "com.garnorio.market.archive.action.action_archive_down", archiveFileBean);
        // 开启服务下载云存档
        ArchiveDownloadServer.startDownload(MarketApplication.mApplication, archiveFileBean);
        ToastUtils.showToast(archiveUploader.getContext(), R.string.toast_down_cloud_archive);
        return true;
    }

    /**
     * 暂停下载云存档任务
     */
    public static void pauseArchiveDown(String archiveName) {
        // 通知后台暂停下载
        ArchiveDownloadServer.pauseDownload(MarketApplication.mApplication, archiveName);
    }
}
