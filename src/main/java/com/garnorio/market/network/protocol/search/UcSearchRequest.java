package com.garnorio.market.network.protocol.search;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 在 Uc 来源中按关键词搜索游戏，一页
 */
public class UcSearchRequest extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public UcSearchRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    public UcSearchRequest setKeyword(String keyword) {
        putParam("keyword", keyword);
        return this;
    }

    @Override
    protected String getMethod() {
        return "v3.search.uc";
    }
}
