package com.garnorio.market.network.protocols.user.bind;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 把 QQ 账号（openId）绑定到当前用户；成功后记入会话的绑定列表
 */
public class BindQqRequest extends BaseRequest<Object> {

    /** 会话绑定列表里 QQ 的类型 */
    public static final int BIND_TYPE_QQ = 3;

    public BindQqRequest(Context context, String accessToken, String openId, NetworkCallback callback) {
        super(context, callback);
        putParam("accessToken", accessToken);
        putParam("openId", openId);
    }

    @Override
    protected void onResponse(JSONObject response) {
        UserSessionManager.getInstance().updateBind(BIND_TYPE_QQ, getParams().get("openId"));
    }

    @Override
    protected String getMethod() {
        return "v3.user.bindQq";
    }
}
