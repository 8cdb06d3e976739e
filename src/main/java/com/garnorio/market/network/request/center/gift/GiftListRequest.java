package com.garnorio.market.network.request.center.gift;

import android.content.Context;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 礼包中心的礼包，一页
 */
public class GiftListRequest extends PageRequest<EntityGiftBean> {

    public GiftListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.giftbag.list";
    }
}
