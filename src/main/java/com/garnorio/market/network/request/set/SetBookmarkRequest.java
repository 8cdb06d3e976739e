package com.garnorio.market.network.request.set;

import android.content.Context;

import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户收藏的游戏单，一页
 */
public class SetBookmarkRequest extends BaseRequest<List<SetBean>> {

    public SetBookmarkRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.setStore.list";
    }
}
