package com.garnorio.market.network.request.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 关注一个游戏；结果为提示语
 */
public class AttentionGameRequest extends BaseRequest<String> {

    public AttentionGameRequest(Context context, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.appFollow.add";
    }
}
