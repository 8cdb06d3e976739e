package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 未登录时点击头像等处开始登录：通知个人中心登录后打开个人信息
 */
public class LoginStartNotifier extends ListenerManager<LoginStartNotifier.LoginStartCallback> {

    private static final LoginStartNotifier INSTANCE = new LoginStartNotifier();

    public static LoginStartNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyStartLogin() {
        for (LoginStartCallback callback : getListeners()) {
            callback.requestOpenMyInfo();
        }
    }

    public interface LoginStartCallback {
        void requestOpenMyInfo();
    }
}
