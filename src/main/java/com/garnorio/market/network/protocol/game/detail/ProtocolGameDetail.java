package com.garnorio.market.network.protocol.game.detail;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 游戏详情；source 为历史版本的 id（从版本历史进入时）（游戏已下架时服务器答 3000）
 */
public class ProtocolGameDetail extends BaseRequest<EntityGameDetailBean> {

    public ProtocolGameDetail(Context context, Object gameId, String source, NetworkCallback callback) {
        super(context, callback);
        putParam("id", gameId);
        putParam("source", source);
    }

    @Override
    protected String getMethod() {
        return "v3.app.detail";
    }
}
