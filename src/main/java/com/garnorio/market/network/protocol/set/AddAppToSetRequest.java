package com.garnorio.market.network.protocol.set;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 把一个游戏加入用户的游戏单（已在单中时服务器答 2121）
 */
public class AddAppToSetRequest extends BaseRequest<Object> {

    public AddAppToSetRequest(Context context, Object setId, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("setId", setId);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.setApp.add";
    }
}
