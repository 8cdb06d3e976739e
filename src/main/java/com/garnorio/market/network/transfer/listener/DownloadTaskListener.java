package com.garnorio.market.network.transfer.listener;

import com.garnorio.market.network.transfer.task.DownloadTask;

/**
 * 界面关心的上传任务事件（主线程）
 */
public interface DownloadTaskListener {

    /** 已加入，等待开始 */
    void onUploadWaiting(DownloadTask info);

    /** 检查已上传的片段 */
    void onCheckingStart(DownloadTask info);

    /** 上传视频片段中（进度变化也走这里） */
    void onVideoUploading(DownloadTask info);

    /** 视频已传完，接着传封面 */
    void onMessageReceived(DownloadTask info);

    void onCoverUploaded(DownloadTask info);

    /** 提交帖子内容 */
    void onFormUploading(DownloadTask info);

    void onUploadSuccess(DownloadTask info);

    void onUploadFail(DownloadTask info);

    void onUploadCancelOrStop(DownloadTask info, boolean isCancel);
}
