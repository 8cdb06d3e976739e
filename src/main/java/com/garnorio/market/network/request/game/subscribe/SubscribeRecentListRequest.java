package com.garnorio.market.network.request.game.subscribe;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 近期可预约的新游，一页
 */
public class SubscribeRecentListRequest extends PageRequest<EntitySimpleAppInfoBean> {

    public SubscribeRecentListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("tags", "v3-subscribe-recent");
    }

    @Override
    protected String getMethod() {
        return "v3.app.list";
    }
}
