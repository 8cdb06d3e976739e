package com.garnorio.market.network.protocol.pay;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 用账户余额支付订单
 */
public class CcPayRequest extends BaseRequest<Object> {

    public CcPayRequest(Context context, Object orderId, NetworkCallback callback) {
        super(context, callback);
        putParam("orderId", orderId);
    }

    @Override
    protected String getMethod() {
        return "v3.order.ccPay";
    }
}
