package com.garnorio.market.network.protocols.game;

import android.content.Context;

import com.garnorio.market.bean.game.EntityGameSpeedBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 可加速的游戏，一页
 */
public class GameSpeedRequest extends PageRequest<EntityGameSpeedBean> {

    public GameSpeedRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.app.speedList";
    }
}
