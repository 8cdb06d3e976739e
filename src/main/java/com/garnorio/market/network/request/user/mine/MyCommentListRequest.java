package com.garnorio.market.network.request.user.mine;

import android.content.Context;

import com.garnorio.market.bean.user.UserReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户发出的评论与回复，一页
 */
public class MyCommentListRequest extends BaseRequest<List<UserReplyBean>> {

    public MyCommentListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userComment.list";
    }
}
