package com.garnorio.market.utils.response;

/**
 * 网络请求的结果：服务器返回的状态码与解析后的数据
 */
public class ResponseData<T> {

    public int code;

    public String message;

    public T data;

    public ResponseData() {
    }

    public ResponseData(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public ResponseData(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
