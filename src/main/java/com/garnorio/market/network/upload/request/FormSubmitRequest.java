package com.garnorio.market.network.upload.request;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.JsonMapper;
import com.garnorio.market.network.NetworkCallback;

/**
 * 提交任务用的表单请求：方法名、参数与结果类型由任务给出
 */
public class FormSubmitRequest extends BaseRequest<Object> {

    private final String method;
    private final Class<?> resultClass;

    public FormSubmitRequest(Context context, String method, Class<?> resultClass, NetworkCallback callback) {
        super(context, callback);
        this.method = method;
        this.resultClass = resultClass;
    }

    public FormSubmitRequest param(String key, Object value) {
        putParam(key, value);
        return this;
    }

    @Override
    protected String getMethod() {
        return method;
    }

    @Override
    protected Object parseResult(Object result) {
        return JsonMapper.convert(result, resultClass);
    }
}
