package com.garnorio.market.network.protocol.game.subscribe;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 取消当前用户对一个游戏的预约（setAppId）
 */
public class UnsubscribeGameRequest extends BaseRequest<Object> {

    public UnsubscribeGameRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public void setAppId(String appId) {
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.subscribe.delete";
    }
}
