package com.garnorio.market.network.request.game.strategy;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 一个游戏的攻略，一页，可按分类与关键词筛选
 */
public class StrategyListRequest extends BaseRequest<List<EntityGameDetailStrategyItemBean>> {

    public StrategyListRequest(Context context, Object appId, String category, String keyword, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("category", category);
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.strategy.list";
    }
}
