package com.garnorio.market.network.protocol.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 用手机验证码重设密码
 */
public class ResetPasswordTask extends BaseRequest<Object> {

    public ResetPasswordTask(Context context, String phone, String code, String password, NetworkCallback callback) {
        super(context, callback);
        putParam("phone", phone);
        putParam("code", code);
        putParam("password", password);
    }

    @Override
    protected String getMethod() {
        return "v3.user.resetPassword";
    }
}
