package com.garnorio.market.network.upload.callback;

/**
 * 暂停、取消上传的结果
 */
public interface UploadActionCallback {

    void onSuccess();

    void onFailure();
}
