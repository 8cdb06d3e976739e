package com.garnorio.market.observer;

/**
 * 订单支付成功后通知订单列表等页面刷新
 */
public class OrderRefreshManager extends ListenerManager<OrderRefreshManager.OrderRefreshListener> {

    private static final OrderRefreshManager INSTANCE = new OrderRefreshManager();

    public static OrderRefreshManager getInstance() {
        return INSTANCE;
    }

    public void notifyRefresh() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OrderRefreshListener listener : getListeners()) {
                    listener.onOrderRefresh();
                }
            }
        });
    }

    public interface OrderRefreshListener {
        void onOrderRefresh();
    }
}
