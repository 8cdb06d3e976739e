package com.garnorio.market.network.request.user.others;

import android.content.Context;

import com.garnorio.market.bean.user.UserReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 某个用户发出的评论与回复，一页
 */
public class UserCommentListRequest extends BaseRequest<List<UserReplyBean>> {

    public UserCommentListRequest(Context context, Object userId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("userId", userId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userComment.list";
    }
}
