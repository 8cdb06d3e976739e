package com.garnorio.market.network.api.game.category;

import android.content.Context;

import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏的分类
 */
public class GameCategoryRequest extends BaseRequest<List<CategoryBean>> {

    public GameCategoryRequest(Context context, NetworkCallback callback) {
        super(context, callback);
        putParam("type", "game");
    }

    @Override
    protected String getMethod() {
        return "v3.category.list";
    }
}
