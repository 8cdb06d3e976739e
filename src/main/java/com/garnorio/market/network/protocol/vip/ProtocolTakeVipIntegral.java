package com.garnorio.market.network.protocol.vip;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 领取本月 VIP 积分
 */
public class ProtocolTakeVipIntegral extends BaseRequest<Object> {

    public ProtocolTakeVipIntegral(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.vip.takePoints";
    }
}
