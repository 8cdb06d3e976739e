package com.garnorio.market.network.request.game.gift;

import android.content.Context;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一个礼包的详情
 */
public class GiftDetailRequest extends BaseRequest<EntityGiftBean> {

    public GiftDetailRequest(Context context, Object giftId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", giftId);
    }

    @Override
    protected String getMethod() {
        return "v3.giftbag.detail";
    }
}
