package com.garnorio.market.helper;

import android.net.Uri;

import com.garnorio.market.network.ApiHostConfig;

/**
 * 游戏详情相关的网页地址：GM后台页 = 服务器 web/gmBackstage?id=游戏id
 */
public class GameDetailManager {

    private static final GameDetailManager INSTANCE = new GameDetailManager();

    public static GameDetailManager getInstance() {
        return INSTANCE;
    }

    public String buildBackstageUrl(String gameId) {
        return ApiHostConfig.getHost() + "/web/gmBackstage?id=" + Uri.encode(gameId == null ? "" : gameId);
    }
}
