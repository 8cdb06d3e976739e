package com.garnorio.market.network.protocol.game.coupon;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCouponBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 游戏详情的代金券：当前用户已有的与可领的（游戏无券时服务器答 22）
 */
public class ProtocolGameDetailCoupon extends BaseRequest<EntityGameDetailCouponBean> {

    public ProtocolGameDetailCoupon(Context context, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.appCoupon.info";
    }
}
