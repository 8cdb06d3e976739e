package com.garnorio.market.network.protocol.game.subscribe;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户预约的游戏，一页
 */
public class SubscribeListProtocol extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    public SubscribeListProtocol(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subscribe.appList";
    }
}
