package com.garnorio.market.helper;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.user.UserSessionManager;

/**
 * 当前账号与网络位置：用户id来自登录会话；服务器看到的ip与城市来自客户端配置（"v3.config.info" 的 clientIp、clientCity）
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * 登录用户的id，未登录为null
     */
    public String getUserId() {
        return UserSessionManager.getInstance().getUserId();
    }

    public String getIp() {
        return ServerConfigUtils.getConfig(BaseApplication.getInstance()).optString("clientIp");
    }

    public String getCity() {
        return ServerConfigUtils.getConfig(BaseApplication.getInstance()).optString("clientCity");
    }
}
