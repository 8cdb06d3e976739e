package com.garnorio.market.network.protocol.game;

import android.content.Context;

import com.garnorio.market.bean.search.EntityHotSearchBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 搜索页的热门游戏（一页）与热搜词
 */
public class HotSearchRequest extends BaseRequest<EntityHotSearchBean> {

    public HotSearchRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.search.hot";
    }
}
