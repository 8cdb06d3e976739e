package com.garnorio.market.network.request.game.topic;

import android.content.Context;

import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 专题作者，一页
 */
public class TopicAuthorPageRequest extends PageRequest<EntityTopicAuthorBean> {

    public TopicAuthorPageRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.topicAuthor.list";
    }
}
