package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 退出登录：UserSessionManager.logout 清除登录数据后调用notifyLogout
 */
public class LogoutEventManager extends ListenerManager<LogoutEventManager.LogoutListener> {

    private static final LogoutEventManager INSTANCE = new LogoutEventManager();

    public static LogoutEventManager getInstance() {
        return INSTANCE;
    }

    public void notifyLogout() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (LogoutListener listener : getListeners()) {
                    listener.onLogout();
                }
            }
        });
        UserInfoNotifier.getInstance().notifyLogout();
    }

    public interface LogoutListener {
        void onLogout();
    }
}
