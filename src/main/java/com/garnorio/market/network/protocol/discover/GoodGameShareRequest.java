package com.garnorio.market.network.protocol.discover;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 发现页“好游分享”的游戏，一页
 */
public class GoodGameShareRequest extends PageRequest<EntityGameDetailBean> {

    public GoodGameShareRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.gameShare.list";
    }
}
