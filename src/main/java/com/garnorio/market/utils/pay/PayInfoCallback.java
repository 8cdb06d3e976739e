package com.garnorio.market.utils.pay;

/**
 * 支付结果回调，结果码见 PayStatisticsManager
 */
public interface PayInfoCallback {

    void onPayResult(int resultCode);
}
