package com.garnorio.market.network.protocol.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 账号密码登录。成功时保存会话：结果 {"token":…,"user":{…}}
 */
public class LoginTask extends BaseRequest<Object> {

    private final String account;

    public LoginTask(Context context, String account, String password, boolean isCommunity, NetworkCallback callback) {
        super(context, callback);
        this.account = account;
        putParam("account", account);
        putParam("password", password);
        putParam("community", isCommunity);
    }

    @Override
    protected void onResponse(JSONObject response) {
        UserSessionManager.getInstance().setLastAccount(account);
        saveSession(response);
    }

    /**
     * 各种登录/注册成功后共用：先存用户信息与用户id，再存 token（存 token 时通知登录成功）
     */
    public static void saveSession(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return;
        }
        UserSessionManager session = UserSessionManager.getInstance();
        JSONObject user = result.optJSONObject("user");
        if (user != null) {
            session.saveUserInfo(user);
            session.setLoginUserId(user.optString("userId"));
        }
        session.setAuthToken(result.optString("token"));
    }

    @Override
    protected String getMethod() {
        return "v3.user.login";
    }
}
