package com.garnorio.market.network.request.common;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 按名字调一个接口（如 "v3.loadingCover.list"），结果为原样的 JSON 文本
 */
public class ApiRequest extends BaseRequest<String> {

    private final String method;

    public ApiRequest(Context context, String method, NetworkCallback callback) {
        super(context, callback);
        this.method = method;
    }

    @Override
    protected String getMethod() {
        return method;
    }
}
