package com.garnorio.market.network.request.set;

import android.content.Context;

import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏单，一页：给出排序（"new" 最新、"hot" 最热）时为精选单，否则为该用户（id）的单
 */
public class SetListRequest extends BaseRequest<List<SetBean>> {

    public SetListRequest(Context context, String userIdOrSort, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("new".equals(userIdOrSort) || "hot".equals(userIdOrSort) ? "sort" : "userId", userIdOrSort);
        putParam("page", page);
        putParam("size", size);
    }

    /**
     * 只要含有该游戏的单（游戏详情的合集页）
     */
    public SetListRequest setAppId(String appId) {
        putParam("appId", appId);
        return this;
    }

    @Override
    protected String getMethod() {
        return "v3.set.list";
    }
}
