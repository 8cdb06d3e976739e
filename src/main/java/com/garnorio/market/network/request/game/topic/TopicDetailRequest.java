package com.garnorio.market.network.request.game.topic;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 一个专题（keyword 为专题 id）里的游戏，一页
 */
public class TopicDetailRequest extends PageRequest<EntitySimpleAppInfoBean> {

    public TopicDetailRequest(Context context, String topicId, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("topicId", topicId);
    }

    @Override
    protected String getMethod() {
        return "v3.topic.appList";
    }
}
