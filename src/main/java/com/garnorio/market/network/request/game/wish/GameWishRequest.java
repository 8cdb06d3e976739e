package com.garnorio.market.network.request.game.wish;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 提交想要的游戏（破解版或找不到的游戏）
 */
public class GameWishRequest extends BaseRequest<String> {

    public GameWishRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public GameWishRequest setType(String type) {
        putParam("type", type);
        return this;
    }

    public void setGameName(String gameName) {
        putParam("gameName", gameName);
    }

    public void setGameUrl(String gameUrl) {
        putParam("gameUrl", gameUrl);
    }

    public void setContent(String content) {
        putParam("content", content);
    }

    /**
     * 所选已安装游戏的包名
     */
    public void setGameId(Object gameId) {
        putParam("packageName", gameId);
    }

    public void setGameVersion(String gameVersion) {
        putParam("gameVersion", gameVersion);
    }

    @Override
    protected String getMethod() {
        return "v3.gameWish.add";
    }
}
