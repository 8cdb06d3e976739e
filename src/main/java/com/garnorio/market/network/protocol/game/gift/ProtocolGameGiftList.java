package com.garnorio.market.network.protocol.game.gift;

import android.content.Context;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 一个游戏的礼包，一页
 */
public class ProtocolGameGiftList extends BaseRequest<List<EntityGiftBean>> {

    public ProtocolGameGiftList(Context context, Object appId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.giftbag.list";
    }
}
