package com.garnorio.market.network.protocols.user.points;

import android.content.Context;

import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * VIP 礼品，一页
 */
public class VipGiftListRequest extends PageRequest<EntityPointsGoodBean> {

    public VipGiftListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.vipGift.list";
    }
}
