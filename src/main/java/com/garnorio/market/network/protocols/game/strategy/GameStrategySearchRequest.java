package com.garnorio.market.network.protocols.game.strategy;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 在一个游戏的攻略里按关键词搜索，一页
 */
public class GameStrategySearchRequest extends BaseRequest<List<EntityGameDetailStrategyItemBean>> {

    public GameStrategySearchRequest(Context context, Object appId, String keyword, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.strategy.list";
    }
}
