package com.garnorio.market.network.request.game.subscribe;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一组游戏（逗号分隔的 id）中当前用户已预约的那些；结果为逗号分隔的 id
 */
public class SubscribeStateRequest extends BaseRequest<String> {

    public SubscribeStateRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public void setAppIds(String appIds) {
        putParam("appIds", appIds);
    }

    @Override
    protected String getMethod() {
        return "v3.subscribe.state";
    }
}
