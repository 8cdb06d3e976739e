package com.garnorio.market.network.protocol.game.h5;

import android.content.Context;

import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * H5 小游戏列表，一页，按 sort 排序（"hot" 为按热度）
 */
public class H5GameListProtocol extends PageRequest<GameH5Bean> {

    public H5GameListProtocol(Context context, int page, int size, String sort, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("sort", "hot".equals(sort) ? "-hotRate" : sort);
    }

    @Override
    protected String getMethod() {
        return "v3.h5Game.list";
    }
}
