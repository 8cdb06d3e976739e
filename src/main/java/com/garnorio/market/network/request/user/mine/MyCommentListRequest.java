package com.garnorio.market.network.request.user.mine;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.user.others.UserCommentListRequest;

/**
 * 当前用户发出的评论与回复，一页
 */
public class MyCommentListRequest extends UserCommentListRequest {

    public MyCommentListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, null, page, size, callback);
    }
}
