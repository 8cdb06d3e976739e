package com.garnorio.market.network.request.clear;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 清理完成页推荐的游戏，一页
 */
public class ClearRecommendAppsRequest extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public ClearRecommendAppsRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("tags", "v3-clear-recommend");
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.app.list";
    }
}
