package com.garnorio.market.network.transfer.callback;

import com.garnorio.market.network.transfer.task.UploadTask;

/**
 * 一个分片上传任务各阶段的事件（由 UploadTaskManager 接收并转给界面）
 */
public interface UploadTaskListener {

    void onCheckStart(UploadTask task);

    void onUploadStart(UploadTask task);

    void onProgress(UploadTask task);

    void onUploadComplete(UploadTask task);

    void onCoverStart(UploadTask task);

    void onFinishStart(UploadTask task);

    void onComplete(UploadTask task);

    void onError(UploadTask task);

    void onStop(UploadTask task, boolean cancel);
}
