package com.garnorio.market.network.protocol.search;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 搜索页“大家都在玩”的热门游戏，一页（按热度排序）
 */
public class HotAppListProtocol extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public HotAppListProtocol(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("sort", "-hotRate");
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.app.list";
    }
}
