package com.garnorio.market.network.request.login;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.LoginTask;

import org.json.JSONObject;

/**
 * 用微信授权码登录；成功时保存会话
 */
public class WechatLoginTask extends BaseRequest<Object> {

    public WechatLoginTask(Context context, String code, NetworkCallback callback) {
        super(context, callback);
        putParam("code", code);
    }

    @Override
    protected void onResponse(JSONObject response) {
        LoginTask.saveSession(response);
    }

    @Override
    protected String getMethod() {
        return "v3.user.wechatLogin";
    }
}
