package com.garnorio.market.countdown;

import com.garnorio.market.observer.ListenerManager;
import com.garnorio.market.utils.pay.PayInfoCallback;
import com.garnorio.market.utils.statistics.StatisticsUtils;

/**
 * 支付结果：各支付方式把结果码交到这里，记一次统计并通知订单页面。
 * 结果码：200 成功，201 失败，202 其它错误，203 取消，204 充值卡提交
 */
public class PayStatisticsManager extends ListenerManager<PayInfoCallback> {

    private static final PayStatisticsManager INSTANCE = new PayStatisticsManager();

    public static PayStatisticsManager getInstance() {
        return INSTANCE;
    }

    public void onPayResult(final int resultCode) {
        StatisticsUtils.onEvent("30_支付结果_" + resultCode);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (PayInfoCallback callback : getListeners()) {
                    callback.onPayResult(resultCode);
                }
            }
        });
    }
}
