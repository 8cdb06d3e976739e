package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.bean.user.AuthInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户的实名/达人认证进度（未满足认证条件时服务器答 1600）
 */
public class AuthTaskDetailProtocol extends BaseRequest<AuthInfoBean> {

    public AuthTaskDetailProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.user.authInfo";
    }
}
