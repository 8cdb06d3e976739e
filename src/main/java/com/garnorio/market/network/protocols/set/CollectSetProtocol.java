package com.garnorio.market.network.protocols.set;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 收藏一个游戏单
 */
public class CollectSetProtocol extends BaseRequest<Object> {

    public CollectSetProtocol(Context context, Object setId, NetworkCallback callback) {
        super(context, callback);
        putParam("setId", setId);
    }

    @Override
    protected String getMethod() {
        return "v3.setStore.add";
    }
}
