package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 用户状态（收货地址等）变化的通知：UserSessionManager.saveUserStatus 后调用
 */
public class UserStatusManager extends ListenerManager<UserStatusManager.UserStatusListener> {

    private static final UserStatusManager INSTANCE = new UserStatusManager();

    public static UserStatusManager getInstance() {
        return INSTANCE;
    }

    public void notifyUserStatusChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (UserStatusListener listener : getListeners()) {
                    listener.fillUserInfo();
                }
            }
        });
    }

    public interface UserStatusListener {
        /**
         * 按新的用户状态填写界面
         */
        void fillUserInfo();
    }
}
