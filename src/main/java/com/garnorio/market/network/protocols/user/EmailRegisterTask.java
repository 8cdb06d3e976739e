package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.LoginTask;

import org.json.JSONObject;

/**
 * 用邮箱注册；成功即登录并保存会话
 */
public class EmailRegisterTask extends BaseRequest<Object> {

    public EmailRegisterTask(Context context, String email, String password, String nickName, NetworkCallback callback) {
        super(context, callback);
        putParam("email", email);
        putParam("password", password);
        putParam("nickName", nickName);
    }

    @Override
    protected void onResponse(JSONObject response) {
        LoginTask.saveSession(response);
    }

    @Override
    protected String getMethod() {
        return "v3.user.emailRegister";
    }
}
