package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 未登录时点击头像等处开始登录：通知个人中心登录后打开个人信息
 */
public class LogoutNotifier extends ListenerManager<LogoutNotifier.LogoutCallback> {

    private static final LogoutNotifier INSTANCE = new LogoutNotifier();

    public static LogoutNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyStartLogin() {
        for (LogoutCallback callback : getListeners()) {
            callback.requestOpenMyInfo();
        }
    }

    public interface LogoutCallback {
        void requestOpenMyInfo();
    }
}
