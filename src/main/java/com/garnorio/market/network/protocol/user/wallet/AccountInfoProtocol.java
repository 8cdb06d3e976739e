package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 读取当前用户的设置（含提现支付宝账号与姓名），存入会话并通知设置监听者
 */
public class AccountInfoProtocol extends BaseRequest<Object> {

    public AccountInfoProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            UserSessionManager.getInstance().saveUserSetting(result);
        }
    }

    @Override
    protected String getMethod() {
        return "v3.user.setting";
    }
}
