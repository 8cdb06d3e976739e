package com.garnorio.market.network.protocols.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 取消收藏一篇攻略；结果为提示语
 */
public class CancelMarkStrategyProtocol extends BaseRequest<String> {

    public CancelMarkStrategyProtocol(Context context, Object id, NetworkCallback callback) {
        super(context, callback);
        putParam("id", id);
    }

    @Override
    protected String getMethod() {
        return "v3.strategyMark.delete";
    }
}
