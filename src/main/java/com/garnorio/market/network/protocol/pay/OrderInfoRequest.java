package com.garnorio.market.network.protocol.pay;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 订单在某支付渠道的支付参数：{"orderInfo":…,"times":…}（余额不足时服务器答 6032）
 */
public class OrderInfoRequest extends BaseRequest<JSONObject> {

    public OrderInfoRequest(Context context, Object orderId, Object channel, NetworkCallback callback) {
        super(context, callback);
        putParam("orderId", orderId);
        putParam("channel", channel);
    }

    @Override
    protected String getMethod() {
        return "v3.order.payInfo";
    }
}
