package com.garnorio.market.network.protocols.game.coupon;

import android.content.Context;

import com.garnorio.market.bean.game.coupon.GameCouponBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 按游戏名搜索可买的代金券，一页
 */
public class GameCouponSearchRequest extends PageRequest<GameCouponBean> {

    public GameCouponSearchRequest(Context context, String keyword, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("keyword", keyword);
    }

    @Override
    protected String getMethod() {
        return "v3.coupon.list";
    }
}
