package com.garnorio.market.network.protocols.user.address;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 保存当前用户的收货地址；返回新的用户状态，存入会话
 */
public class SubmitAddressRequest extends BaseRequest<Object> {

    public SubmitAddressRequest(Context context, String name, String address, String phone, String postCode, String qq, NetworkCallback callback) {
        super(context, callback);
        putParam("name", name);
        putParam("address", address);
        putParam("phone", phone);
        putParam("postCode", postCode);
        putParam("qq", qq);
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
        return "v3.user.updateAddress";
    }
}
