package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 用户设置（支付宝账号等）变化的通知：UserSessionManager.saveUserSetting 后调用
 */
public class UserSettingManager extends ListenerManager<UserSettingManager.SettingListener> {

    private static final UserSettingManager INSTANCE = new UserSettingManager();

    public static UserSettingManager getInstance() {
        return INSTANCE;
    }

    public void notifyUserSettingChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (SettingListener listener : getListeners()) {
                    listener.onUserSettingChanged();
                }
            }
        });
    }

    public interface SettingListener {
        void onUserSettingChanged();
    }
}
