package com.garnorio.market.network.request.home.collection;

import android.content.Context;

import com.garnorio.market.bean.collection.AppCollectionBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 首页的游戏合集，一页
 */
public class HomeCollectionRequest extends BaseRequest<List<AppCollectionBean>> {

    public HomeCollectionRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.collection.list";
    }
}
