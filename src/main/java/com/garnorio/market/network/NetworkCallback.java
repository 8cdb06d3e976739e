package com.garnorio.market.network;

/**
 * 网络请求回调，均在主线程调用：onStart → onSuccess(ResponseData) 或 onFailure(code, msg) → onFinish
 */
public class NetworkCallback {

    public void onStart() {
    }

    /**
     * @param data 一个 ResponseData，data 字段为解析后的结果
     */
    public void onSuccess(Object data) {
    }

    public void onFailure(int code, String msg) {
    }

    public void onFinish() {
    }
}
