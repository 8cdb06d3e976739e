package com.garnorio.market.network.protocols.collection;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户是否已收藏这篇攻略
 */
public class CollectionStateProtocol extends BaseRequest<Boolean> {

    public CollectionStateProtocol(Context context, Object id, NetworkCallback callback) {
        super(context, callback);
        putParam("id", id);
    }

    @Override
    protected String getMethod() {
        return "v3.strategyMark.check";
    }
}
