package com.garnorio.market.network.recommend.submit;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;

/**
 * 把提交请求的结果交回任务：成功时记下结果码并 notifySuccess(结果)，失败时 notifyFailure(消息)
 */
class SubmitCallback<T> extends NetworkCallback {

    private final BaseSubmitTask<T> task;

    SubmitCallback(BaseSubmitTask<T> task) {
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        ResponseData response = (ResponseData) data;
        task.resultCode = response.code;
        task.notifySuccess((T) response.data);
    }

    @Override
    public void onFailure(int code, String msg) {
        task.resultCode = code;
        task.notifyFailure(msg);
    }
}
