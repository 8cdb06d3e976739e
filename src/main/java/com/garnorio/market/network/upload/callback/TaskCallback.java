package com.garnorio.market.network.upload.callback;

/**
 * 带文件上传的提交任务的回调（主线程）：onStart → onProgress(已传, 总数)… → onUploadFinished → onSuccess 或 onFailure
 */
public class TaskCallback<T> {

    public void onStart() {
    }

    public void onProgress(int current, int total) {
    }

    /** 文件都已上传，正在提交 */
    public void onUploadFinished() {
    }

    public void onSuccess(T data) {
    }

    public void onFailure(String message) {
    }
}
