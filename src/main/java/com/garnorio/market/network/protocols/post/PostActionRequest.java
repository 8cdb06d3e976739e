package com.garnorio.market.network.protocols.post;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 发布（publish 为真）或撤回一个已存为草稿的帖子
 */
public class PostActionRequest extends BaseRequest<Object> {

    public PostActionRequest(Context context, Object postId, boolean publish, NetworkCallback callback) {
        super(context, callback);
        putParam("id", postId);
        putParam("publish", publish ? 1 : 0);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.publish";
    }
}
