package com.garnorio.market.observer.user;

import android.content.Context;

import com.garnorio.market.observer.ListenerManager;

/**
 * 登录状态：登录成功后通知所有监听器（UserSessionManager保存登录数据后调用notifyLoginSuccess）
 */
public class LoginStateManager extends ListenerManager<LoginStateManager.LoginListener> {

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private Context context;

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void notifyLoginSuccess() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (LoginListener listener : getListeners()) {
                    listener.onLoginSuccess();
                }
            }
        });
    }

    public interface LoginListener {
        /**
         * 登录成功
         */
        default void onLoginSuccess() {
        }
    }
}
