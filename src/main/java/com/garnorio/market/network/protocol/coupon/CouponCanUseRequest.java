package com.garnorio.market.network.protocol.coupon;

import android.content.Context;

import com.garnorio.market.bean.coupon.CouponPageBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户可用的券，一页；结果带即将过期的张数 willExpiryCount
 */
public class CouponCanUseRequest extends BaseRequest<CouponPageBean> {

    public CouponCanUseRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("status", "canUse");
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userCoupon.canUseList";
    }
}
