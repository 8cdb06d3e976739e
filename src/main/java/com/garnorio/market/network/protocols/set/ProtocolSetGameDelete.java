package com.garnorio.market.network.protocols.set;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 从游戏单里删除一个游戏
 */
public class ProtocolSetGameDelete extends BaseRequest<Object> {

    public ProtocolSetGameDelete(Context context, Object setId, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("setId", setId);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.setApp.delete";
    }
}
