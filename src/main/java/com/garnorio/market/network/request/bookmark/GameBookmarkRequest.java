package com.garnorio.market.network.request.bookmark;

import android.content.Context;

import com.garnorio.market.bean.user.mark.EntityUserMarkAppBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户收藏的游戏，一页。接口名可换（如 "v3.app.userBookmarkList"），filter 为筛选
 */
public class GameBookmarkRequest extends BaseRequest<List<EntityUserMarkAppBean>> {

    private String apiName;

    public GameBookmarkRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setFilter(String filter) {
        putParam("filter", filter);
    }

    @Override
    protected String getMethod() {
        return apiName != null ? apiName : "v3.appMark.list";
    }
}
