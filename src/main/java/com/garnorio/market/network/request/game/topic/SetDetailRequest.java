package com.garnorio.market.network.request.game.topic;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;

/**
 * 官方合集（专题）详情：与游戏单详情同样的合集，按专题 id（topicId）取
 */
public class SetDetailRequest extends com.garnorio.market.network.request.set.SetDetailRequest {

    public SetDetailRequest(Context context, Object topicId, NetworkCallback callback) {
        super(context, null, callback);
        putParam("topicId", topicId);
    }
}
