package com.garnorio.market.observer.points;

import com.garnorio.market.observer.ListenerManager;

/**
 * 积分兑换成功后通知积分商城刷新用户积分
 */
public class ExchangeManager extends ListenerManager<ExchangeManager.ExchangeListener> {

    private static final ExchangeManager INSTANCE = new ExchangeManager();

    public static ExchangeManager getInstance() {
        return INSTANCE;
    }

    public void notifyExchanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ExchangeListener listener : getListeners()) {
                    listener.onExchanged();
                }
            }
        });
    }

    public interface ExchangeListener {
        void onExchanged();
    }
}
