package com.garnorio.market.network.transfer.listener;

import com.garnorio.market.network.transfer.task.UploadTask;

/**
 * 界面关心的上传任务事件（主线程）
 */
public interface UploadTaskListener {

    /** 已加入，等待开始 */
    void onUploadWaiting(UploadTask info);

    /** 检查已上传的片段 */
    void onCheckingStart(UploadTask info);

    /** 上传视频片段中（进度变化也走这里） */
    void onVideoUploading(UploadTask info);

    /** 视频已传完，接着传封面 */
    void onVideoUploaded(UploadTask info);

    void onCoverUploaded(UploadTask info);

    /** 提交帖子内容 */
    void onFormUploading(UploadTask info);

    void onUploadSuccess(UploadTask info);

    void onUploadFail(UploadTask info);

    void onUploadCancelOrStop(UploadTask info, boolean isCancel);
}
