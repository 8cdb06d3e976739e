package com.garnorio.market.network;

/**
 * 文本内容请求的回调（主线程）
 */
public class StringCallback {

    public void onSuccess(String content) {
    }

    public void onFailure(int code, String message) {
    }
}
