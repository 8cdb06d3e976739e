package com.garnorio.market.network.protocol.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 用 QQ 授权（openId、accessToken）登录；成功时保存会话
 */
public class ProtocolQqLogin extends BaseRequest<Object> {

    public ProtocolQqLogin(Context context, String openId, String accessToken, NetworkCallback callback) {
        super(context, callback);
        putParam("openId", openId);
        putParam("accessToken", accessToken);
    }

    @Override
    protected void onResponse(JSONObject response) {
        LoginTask.saveSession(response);
    }

    @Override
    protected String getMethod() {
        return "v3.user.qqLogin";
    }
}
