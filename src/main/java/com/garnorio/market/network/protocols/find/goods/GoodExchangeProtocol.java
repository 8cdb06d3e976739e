package com.garnorio.market.network.protocols.find.goods;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 用积分兑换一件商品，寄到给出的地址
 */
public class GoodExchangeProtocol extends BaseRequest<Object> {

    public GoodExchangeProtocol(Context context, Object goodId, String remark, String name, String address, String phone, String postCode, String qq, NetworkCallback callback) {
        super(context, callback);
        putParam("goodId", goodId);
        putParam("remark", remark);
        putParam("name", name);
        putParam("address", address);
        putParam("phone", phone);
        putParam("postCode", postCode);
        putParam("qq", qq);
    }

    @Override
    protected String getMethod() {
        return "v3.pointsGood.exchange";
    }
}
