package com.garnorio.market.observer.user;

import com.garnorio.market.bean.user.SignResultBean;
import com.garnorio.market.observer.ListenerManager;

/**
 * 签到状态变化的通知
 */
public class SignNotifier extends ListenerManager<SignNotifier.PointTaskListener> {

    private static final SignNotifier INSTANCE = new SignNotifier();

    public static SignNotifier getInstance() {
        return INSTANCE;
    }

    public void notifySign(final boolean isSign, final SignResultBean signResultBean) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (PointTaskListener listener : getListeners()) {
                    listener.onSignStatusChanged(isSign, signResultBean);
                }
            }
        });
    }

    public interface PointTaskListener {
        void onSignStatusChanged(boolean isSign, SignResultBean signResultBean);
    }
}
