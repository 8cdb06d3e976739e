package com.garnorio.market.network.request.find;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * “好游分享”的游戏，一页
 */
public class GameShareListRequest extends BaseRequest<List<EntityGameDetailBean>> {

    public GameShareListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.gameShare.list";
    }
}
