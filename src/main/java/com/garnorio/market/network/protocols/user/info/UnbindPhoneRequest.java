package com.garnorio.market.network.protocols.user.info;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 解除当前用户绑定的手机号（带该号码的验证码）；成功后清掉会话里的号码
 */
public class UnbindPhoneRequest extends BaseRequest<Object> {

    public UnbindPhoneRequest(Context context, String phone, String code, NetworkCallback callback) {
        super(context, callback);
        putParam("phone", phone);
        putParam("code", code);
    }

    @Override
    protected void onResponse(JSONObject response) {
        UserSessionManager.getInstance().setUserPhone("");
    }

    @Override
    protected String getMethod() {
        return "v3.user.unbindPhone";
    }
}
