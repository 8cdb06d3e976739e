package com.garnorio.market.network.protocol.game.h5;

import android.content.Context;

import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 按关键词搜索 H5 小游戏，一页
 */
public class H5GameSearchProtocol extends PageRequest<GameH5Bean> {

    public H5GameSearchProtocol(Context context, String keyword, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("keyword", keyword);
    }

    @Override
    protected String getMethod() {
        return "v3.h5Game.list";
    }
}
