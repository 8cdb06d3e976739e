package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 用户资料（昵称、头像等）变化的通知；退出登录时也通知一次
 */
public class UserInfoNotifier extends ListenerManager<UserInfoNotifier.UserInfoListener> {

    private static final UserInfoNotifier INSTANCE = new UserInfoNotifier();

    public static UserInfoNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyUserInfoChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (UserInfoListener listener : getListeners()) {
                    listener.onUserInfoChanged();
                }
            }
        });
    }

    public void notifyLogout() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (UserInfoListener listener : getListeners()) {
                    listener.onLogout();
                }
            }
        });
    }

    public interface UserInfoListener {
        default void onUserInfoChanged() {
        }

        default void onLogout() {
        }

        /**
         * 界面按当前登录数据刷新（由实现者自己调用）
         */
        default void refreshUserInfo() {
        }
    }
}
