package com.garnorio.market.network.request.game.category;

import android.content.Context;

import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 破解游戏的分类
 */
public class CrackCategoryRequest extends BaseRequest<List<CategoryBean>> {

    public CrackCategoryRequest(Context context, NetworkCallback callback) {
        super(context, callback);
        putParam("type", "crack");
    }

    @Override
    protected String getMethod() {
        return "v3.category.list";
    }
}
