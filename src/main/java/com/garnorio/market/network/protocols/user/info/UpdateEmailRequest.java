package com.garnorio.market.network.protocols.user.info;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 修改当前用户的邮箱；成功后记入会话
 */
public class UpdateEmailRequest extends BaseRequest<Object> {

    public UpdateEmailRequest(Context context, String email, NetworkCallback callback) {
        super(context, callback);
        putParam("email", email);
    }

    @Override
    protected void onResponse(JSONObject response) {
        UserSessionManager.getInstance().setUserEmail(getParams().get("email"));
    }

    @Override
    protected String getMethod() {
        return "v3.user.updateEmail";
    }
}
