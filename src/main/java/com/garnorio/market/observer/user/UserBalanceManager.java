package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 余额（可提现金额、支付宝账号）需要重新加载时的通知：充值、绑定账号成功后调用refresh
 */
public class UserBalanceManager extends ListenerManager<UserBalanceManager.BalanceListener> {

    private static final UserBalanceManager INSTANCE = new UserBalanceManager();

    public static UserBalanceManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (BalanceListener listener : getListeners()) {
                    listener.onRefresh();
                }
            }
        });
    }

    public interface BalanceListener {
        void onRefresh();
    }
}
