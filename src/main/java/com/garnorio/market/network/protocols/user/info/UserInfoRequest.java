package com.garnorio.market.network.protocols.user.info;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 当前用户的完整资料（含绑定的微信等账号），存入会话
 */
public class UserInfoRequest extends BaseRequest<Object> {

    public UserInfoRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            UserSessionManager.getInstance().saveUserInfo(result);
        }
    }

    @Override
    protected String getMethod() {
        return "v3.user.info";
    }
}
