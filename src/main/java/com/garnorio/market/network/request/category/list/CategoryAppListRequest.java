package com.garnorio.market.network.request.category.list;

import android.content.Context;

import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.category.CategoryAppListBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 分类/标签下的游戏，一页；条目也放在 content（CategoryAppListBean）里
 */
public class CategoryAppListRequest extends PageRequest<EntitySimpleAppInfoBean> {

    public CategoryAppListRequest(Context context, String categoryId, String tag, String keyword, String type, String sort, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("categoryId", categoryId);
        putParam("tags", tag);
        putParam("keyword", keyword);
        putParam("type", type);
        putParam("sort", sort);
    }

    @Override
    protected GameListPageBean parseResult(Object result) throws Exception {
        GameListPageBean pageBean = super.parseResult(result);
        pageBean.content = new CategoryAppListBean();
        pageBean.content.list.addAll(pageBean.list);
        return pageBean;
    }

    @Override
    protected String getMethod() {
        return "v3.app.list";
    }
}
