package com.garnorio.market.network.protocol.search;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 按关键词搜索游戏，一页
 */
public class GameSearchRequest extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public GameSearchRequest(Context context, String keyword, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.app.list";
    }
}
