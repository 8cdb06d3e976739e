package com.garnorio.market.network.request.find;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * “好游分享”的游戏，一页
 */
public class GameShareListRequest extends PageRequest<EntityGameDetailBean> {

    public GameShareListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.gameShare.list";
    }
}
