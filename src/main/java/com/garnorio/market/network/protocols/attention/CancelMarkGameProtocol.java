package com.garnorio.market.network.protocols.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 取消收藏一个游戏；结果为提示语
 */
public class CancelMarkGameProtocol extends BaseRequest<String> {

    public CancelMarkGameProtocol(Context context, Object id, NetworkCallback callback) {
        super(context, callback);
        putParam("id", id);
    }

    @Override
    protected String getMethod() {
        return "v3.appMark.delete";
    }
}
