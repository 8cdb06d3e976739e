package com.garnorio.market.network.request.search;

import android.content.Context;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 按游戏名搜索礼包，一页
 */
public class GiftSearchRequest extends BaseRequest<List<EntityGiftBean>> {

    public GiftSearchRequest(Context context, String keyword, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.giftbag.list";
    }
}
