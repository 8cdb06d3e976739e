package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.bean.pay.EntityOrderInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 为充值 amount 元平台币建一张待支付订单
 */
public class RechargeOrderRequest extends BaseRequest<EntityOrderInfoBean> {

    public RechargeOrderRequest(Context context, Object amount, NetworkCallback callback) {
        super(context, callback);
        putParam("amount", amount);
    }

    @Override
    protected String getMethod() {
        return "v3.order.rechargeCreate";
    }
}
