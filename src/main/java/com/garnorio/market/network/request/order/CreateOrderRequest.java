package com.garnorio.market.network.request.order;

import android.content.Context;

import com.garnorio.market.bean.pay.EntityOrderInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 为购买 count 张代金券（goodsId）建一张待支付订单
 */
public class CreateOrderRequest extends BaseRequest<EntityOrderInfoBean> {

    public CreateOrderRequest(Context context, Object goodsId, String count, NetworkCallback callback) {
        super(context, callback);
        putParam("id", goodsId);
        putParam("count", count);
    }

    @Override
    protected String getMethod() {
        return "v3.order.couponCreate";
    }
}
