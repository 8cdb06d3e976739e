package com.garnorio.market.network.request.user.bind;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 用微信授权码把微信账号绑定到当前用户；成功后记入会话的绑定列表
 */
public class BindWechatTask extends BaseRequest<Object> {

    /** 会话绑定列表里微信的类型 */
    public static final int BIND_TYPE_WECHAT = 2;

    public BindWechatTask(Context context, String code, NetworkCallback callback) {
        super(context, callback);
        putParam("code", code);
    }

    @Override
    protected void onResponse(JSONObject response) {
        UserSessionManager.getInstance().updateBind(BIND_TYPE_WECHAT, response.optString("result"));
    }

    @Override
    protected String getMethod() {
        return "v3.user.bindWechat";
    }
}
