package com.garnorio.market.network.protocol.user.coupon;

import android.content.Context;

import com.garnorio.market.bean.user.CouponBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户已用或已过期的券，一页
 */
public class UsedCouponRequest extends BaseRequest<List<CouponBean>> {

    public UsedCouponRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("status", "used");
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userCoupon.list";
    }
}
