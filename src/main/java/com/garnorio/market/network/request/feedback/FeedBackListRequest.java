package com.garnorio.market.network.request.feedback;

import android.content.Context;

import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户（本机）的反馈对话，从 lastMessageId 往前取 size 条
 */
public class FeedBackListRequest extends BaseRequest<List<FeedBackBean>> {

    public FeedBackListRequest(Context context, Object lastMessageId, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("lastId", lastMessageId);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.feedback.list";
    }
}
