package com.garnorio.market.network.protocol.game.feedback;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 提交游戏问题反馈；结果为服务器给用户的提示语
 */
public class FeedbackCommitProtocol extends BaseRequest<String> {

    public FeedbackCommitProtocol(Context context, String key, String content, String value, NetworkCallback callback) {
        super(context, callback);
        putParam("key", key);
        putParam("content", content);
        putParam("value", value);
    }

    @Override
    protected String getMethod() {
        return "v3.appFeedback.submit";
    }
}
