package com.garnorio.market.network.transfer.callback;

/**
 * 上传阶段的状态
 */
public interface TaskStateListener {

    void onStart();

    void onFailure(String resultCode);

    void onSuccess();

    /** @param cancel 为 true 时是取消 */
    void onStop(boolean cancel);
}
