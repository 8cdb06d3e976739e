package com.garnorio.market.network.protocols.vip;

import android.content.Context;

import com.garnorio.market.bean.find.EntityGoodExchangeBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 兑换一件 VIP 礼品；结果为兑换得到的物品，需填地址时据此进入领取页
 */
public class VipGoodExchangeRequest extends BaseRequest<EntityGoodExchangeBean> {

    public VipGoodExchangeRequest(Context context, Object goodId, NetworkCallback callback) {
        super(context, callback);
        putParam("goodId", goodId);
    }

    @Override
    protected String getMethod() {
        return "v3.vipGift.exchange";
    }
}
