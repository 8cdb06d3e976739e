package com.garnorio.market.network.request.order;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 检查能否购买 count 张代金券（goodsId）
 */
public class CouponCheckRequest extends BaseRequest<Boolean> {

    public CouponCheckRequest(Context context, Object goodsId, String count, NetworkCallback callback) {
        super(context, callback);
        putParam("id", goodsId);
        putParam("count", count);
    }

    @Override
    protected String getMethod() {
        return "v3.coupon.checkBuy";
    }
}
