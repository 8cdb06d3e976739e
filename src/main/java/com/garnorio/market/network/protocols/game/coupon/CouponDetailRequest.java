package com.garnorio.market.network.protocols.game.coupon;

import android.content.Context;

import com.garnorio.market.bean.game.GameCouponDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一种代金券的详情：售卖信息、所属游戏与有效期
 */
public class CouponDetailRequest extends BaseRequest<GameCouponDetailBean> {

    public CouponDetailRequest(Context context, Object couponId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", couponId);
    }

    @Override
    protected String getMethod() {
        return "v3.coupon.detail";
    }
}
