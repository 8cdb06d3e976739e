package com.garnorio.market.network.protocol.game.h5;

import android.content.Context;

import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 当前用户玩过的 H5 小游戏，一页
 */
public class H5GameUserPlayProtocol extends PageRequest<GameH5Bean> {

    public H5GameUserPlayProtocol(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.h5Game.userPlayList";
    }
}
