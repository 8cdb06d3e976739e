package com.garnorio.market.network.protocols.account;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 退出登录（服务器作废当前 token）
 */
public class LogoutRequest extends BaseRequest<Object> {

    public LogoutRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.user.logout";
    }
}
