package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.LoginTask;

import org.json.JSONObject;

/**
 * 用手机号与短信验证码注册（inviter 为邀请人）；成功即登录并保存会话
 */
public class PhoneRegisterTask extends BaseRequest<Object> {

    public PhoneRegisterTask(Context context, String phone, String code, String password, String nickName, String inviter, NetworkCallback callback) {
        super(context, callback);
        putParam("phone", phone);
        putParam("code", code);
        putParam("password", password);
        putParam("nickName", nickName);
        putParam("inviter", inviter);
    }

    @Override
    protected void onResponse(JSONObject response) {
        LoginTask.saveSession(response);
    }

    @Override
    protected String getMethod() {
        return "v3.user.phoneRegister";
    }
}
