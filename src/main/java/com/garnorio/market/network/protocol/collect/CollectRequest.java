package com.garnorio.market.network.protocol.collect;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 收藏一个游戏（存入当前用户的收藏）
 */
public class CollectRequest extends BaseRequest<Object> {

    public CollectRequest(Context context, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.appCollect.add";
    }
}
