package com.garnorio.market.network.protocol.game;

import android.content.Context;

import com.garnorio.market.bean.search.EntityHotSearchBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.search.SearchKeywordsUtils;

/**
 * 搜索页的热门游戏（一页）与热搜词；热搜词存为搜索框的提示词
 */
public class HotSearchRequest extends BaseRequest<EntityHotSearchBean> {

    public HotSearchRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected EntityHotSearchBean parseResult(Object result) throws Exception {
        EntityHotSearchBean bean = super.parseResult(result);
        // 热搜词也是搜索框轮播的提示词
        SearchKeywordsUtils.saveKeywords(context, bean.keywordList);
        return bean;
    }

    @Override
    protected String getMethod() {
        return "v3.search.hot";
    }
}
