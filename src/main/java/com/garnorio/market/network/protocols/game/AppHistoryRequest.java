package com.garnorio.market.network.protocols.game;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 一个游戏的历史版本，一页
 */
public class AppHistoryRequest extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public AppHistoryRequest(Context context, Object appId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.appHistory.list";
    }
}
