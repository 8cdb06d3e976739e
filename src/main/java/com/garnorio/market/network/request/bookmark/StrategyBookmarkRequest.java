package com.garnorio.market.network.request.bookmark;

import android.content.Context;

import com.garnorio.market.bean.user.mark.EntityUserMarkStrategyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户收藏的攻略，一页
 */
public class StrategyBookmarkRequest extends BaseRequest<List<EntityUserMarkStrategyBean>> {

    public StrategyBookmarkRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.strategyMark.list";
    }
}
