package com.garnorio.market.network.request.user.others;

import android.content.Context;

import com.garnorio.market.bean.user.UserReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 别人对当前用户的回复，一页
 */
public class UserReplyListRequest extends BaseRequest<List<UserReplyBean>> {

    public UserReplyListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userReply.list";
    }
}
