package com.garnorio.market.network.protocols.user.info;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 个人中心头部的用户信息，存入会话
 */
public class UserInfoNetworkTask extends BaseRequest<Object> {

    public UserInfoNetworkTask(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            UserSessionManager.getInstance().saveHomeUserInfo(result);
        }
    }

    @Override
    protected String getMethod() {
        return "v3.user.homeInfo";
    }
}
