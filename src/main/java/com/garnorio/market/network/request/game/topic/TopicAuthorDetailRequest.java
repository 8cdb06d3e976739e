package com.garnorio.market.network.request.game.topic;

import android.content.Context;

import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 专题作者的信息
 */
public class TopicAuthorDetailRequest extends BaseRequest<EntityTopicAuthorBean> {

    public TopicAuthorDetailRequest(Context context, Object authorId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", authorId);
    }

    @Override
    protected String getMethod() {
        return "v3.topicAuthor.detail";
    }
}
