package com.garnorio.market.network.transfer.callback;

import com.garnorio.market.network.transfer.task.DownloadTask;

/**
 * 一个分片上传任务各阶段的事件（由 DownloadTaskManager 接收并转给界面）
 */
public interface DownloadTaskListener {

    void onCheckStart(DownloadTask task);

    void onUploadStart(DownloadTask task);

    void onProgress(DownloadTask task);

    void onUploadComplete(DownloadTask task);

    void onCoverStart(DownloadTask task);

    void onFinishStart(DownloadTask task);

    void onComplete(DownloadTask task);

    void onError(DownloadTask task);

    void onStop(DownloadTask task, boolean syn);
}
