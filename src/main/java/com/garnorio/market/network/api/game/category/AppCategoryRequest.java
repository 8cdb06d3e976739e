package com.garnorio.market.network.api.game.category;

import android.content.Context;

import com.garnorio.market.bean.category.EntityAppCategoryBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 应用（非游戏）的分类
 */
public class AppCategoryRequest extends BaseRequest<List<EntityAppCategoryBean>> {

    public AppCategoryRequest(Context context, NetworkCallback callback) {
        super(context, callback);
        putParam("type", "app");
    }

    @Override
    protected String getMethod() {
        return "v3.category.list";
    }
}
