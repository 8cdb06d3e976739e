package com.garnorio.market.network.request.user.account;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 刷新当前用户的积分等钱包数字，存入会话并通知监听者
 */
public class UserPointsRequest extends BaseRequest<Object> {

    public UserPointsRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            UserSessionManager.getInstance().saveLoginInfo(result);
        }
    }

    @Override
    protected String getMethod() {
        return "v3.user.loginInfo";
    }
}
