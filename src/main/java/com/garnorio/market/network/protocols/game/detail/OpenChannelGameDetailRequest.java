package com.garnorio.market.network.protocols.game.detail;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 开放渠道的游戏详情：type 为游戏类型（游戏已下架时服务器答 3000）
 */
public class OpenChannelGameDetailRequest extends BaseRequest<EntityGameDetailBean> {

    public OpenChannelGameDetailRequest(Context context, String type, Object gameId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", gameId);
        putParam("type", type);
    }

    @Override
    protected String getMethod() {
        return "v3.app.detail";
    }
}
