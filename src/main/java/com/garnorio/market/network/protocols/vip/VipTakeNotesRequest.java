package com.garnorio.market.network.protocols.vip;

import android.content.Context;

import com.garnorio.market.bean.user.vip.EntityVIPTakeGiftBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户领取 VIP 礼品的记录，一页
 */
public class VipTakeNotesRequest extends BaseRequest<List<EntityVIPTakeGiftBean>> {

    public VipTakeNotesRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.vipGift.takeList";
    }
}
