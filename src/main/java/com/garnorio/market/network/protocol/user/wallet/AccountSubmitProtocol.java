package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存当前用户的提现支付宝账号、姓名与 QQ；成功后记入会话的设置并通知设置监听者
 */
public class AccountSubmitProtocol extends BaseRequest<Object> {

    public AccountSubmitProtocol(Context context, String account, String name, String qq, NetworkCallback callback) {
        super(context, callback);
        putParam("account", account);
        putParam("name", name);
        putParam("qq", qq);
    }

    @Override
    protected void onResponse(JSONObject response) throws JSONException {
        JSONObject setting = new JSONObject();
        setting.put("alipayAccount", getParams().get("account"));
        setting.put("alipayName", getParams().get("name"));
        setting.put("qq", getParams().get("qq"));
        UserSessionManager.getInstance().saveUserSetting(setting);
    }

    @Override
    protected String getMethod() {
        return "v3.userAlipay.update";
    }
}
