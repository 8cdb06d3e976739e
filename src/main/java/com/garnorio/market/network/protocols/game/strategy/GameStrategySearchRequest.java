package com.garnorio.market.network.protocols.game.strategy;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.strategy.StrategyListRequest;

/**
 * 在一个游戏的攻略里按关键词搜索，一页
 */
public class GameStrategySearchRequest extends StrategyListRequest {

    public GameStrategySearchRequest(Context context, Object appId, String keyword, int page, int size, NetworkCallback callback) {
        super(context, appId, null, keyword, page, size, callback);
    }
}
