package com.garnorio.market.network.request.game.subscribe;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 高分期待的可预约新游，一页
 */
public class SubscribeTopScoreListRequest extends PageRequest<EntitySimpleAppInfoBean> {

    public SubscribeTopScoreListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("tags", "v3-subscribe-top-score");
    }

    @Override
    protected String getMethod() {
        return "v3.app.list";
    }
}
