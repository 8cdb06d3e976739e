package com.garnorio.market.network.protocol.search;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 在 Baidu 来源中按关键词搜索游戏，一页
 */
public class BaiduSearchRequest extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public BaiduSearchRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    public BaiduSearchRequest setKeyword(String keyword) {
        putParam("keyword", keyword);
        return this;
    }

    @Override
    protected String getMethod() {
        return "v3.search.baidu";
    }
}
