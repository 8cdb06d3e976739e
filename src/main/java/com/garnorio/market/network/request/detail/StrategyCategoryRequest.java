package com.garnorio.market.network.request.detail;

import android.content.Context;

import com.garnorio.market.bean.category.CategoryResultBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一个游戏的攻略分类
 */
public class StrategyCategoryRequest extends BaseRequest<CategoryResultBean> {

    public StrategyCategoryRequest(Context context, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.strategy.categories";
    }
}
