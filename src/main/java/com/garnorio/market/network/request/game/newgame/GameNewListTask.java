package com.garnorio.market.network.request.game.newgame;

import android.content.Context;

import com.garnorio.market.bean.game.GameNewBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 新游列表（按上架时间），第 page 页
 */
public class GameNewListTask extends BaseRequest<List<GameNewBean>> {

    public GameNewListTask(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.app.newList";
    }
}
