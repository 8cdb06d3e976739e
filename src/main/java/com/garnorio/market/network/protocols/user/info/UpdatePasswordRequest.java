package com.garnorio.market.network.protocols.user.info;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 修改当前用户的密码（需原密码）
 */
public class UpdatePasswordRequest extends BaseRequest<Object> {

    public UpdatePasswordRequest(Context context, String oldPassword, String newPassword, NetworkCallback callback) {
        super(context, callback);
        putParam("oldPassword", oldPassword);
        putParam("password", newPassword);
    }

    @Override
    protected void onResponse(JSONObject response) {
        UserSessionManager.getInstance().setNeedChgPwd(false);
    }

    @Override
    protected String getMethod() {
        return "v3.user.updatePassword";
    }
}
