package com.garnorio.market.network.protocol.game.detail;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 与某游戏相似的推荐游戏；size 小于 1 时不限条数
 */
public class RecommendRequest extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public RecommendRequest(Context context, String name, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("name", name);
        putParam("page", page);
        putParam("size", size > 0 ? size : null);
    }

    @Override
    protected String getMethod() {
        return "v3.app.recommend";
    }
}
