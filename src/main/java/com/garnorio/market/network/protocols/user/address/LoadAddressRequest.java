package com.garnorio.market.network.protocols.user.address;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 读取当前用户的状态（含收货地址），存入会话并通知状态监听者
 */
public class LoadAddressRequest extends BaseRequest<Object> {

    public LoadAddressRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            UserSessionManager.getInstance().saveUserStatus(result);
        }
    }

    @Override
    protected String getMethod() {
        return "v3.user.status";
    }
}
