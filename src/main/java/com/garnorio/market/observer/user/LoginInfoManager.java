package com.garnorio.market.observer.user;

import com.garnorio.market.bean.user.LoginInfoBean;
import com.garnorio.market.observer.ListenerManager;

/**
 * 用户资产（余额、积分、虫币等登录信息）的通知：UserSessionManager.saveLoginInfo 后调用notifyLoginInfo
 */
public class LoginInfoManager extends ListenerManager<LoginInfoManager.LoginInfoListener> {

    private static final LoginInfoManager INSTANCE = new LoginInfoManager();

    private LoginInfoBean loginInfo;

    public static LoginInfoManager getInstance() {
        return INSTANCE;
    }

    public void notifyLoginInfo(final LoginInfoBean loginInfo) {
        this.loginInfo = loginInfo;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (LoginInfoListener listener : getListeners()) {
                    listener.onLoginInfoChanged(loginInfo);
                }
            }
        });
    }

    /**
     * 最近一次通知的登录信息，未通知过为null
     */
    public LoginInfoBean getLoginInfo() {
        return loginInfo;
    }

    public interface LoginInfoListener {
        void onLoginInfoChanged(LoginInfoBean loginInfo);
    }
}
