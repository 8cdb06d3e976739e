package com.garnorio.market.network.request.user.mine;

import android.content.Context;

import com.garnorio.market.bean.user.UserReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户对别人的回复，一页
 */
public class MyReplyListRequest extends BaseRequest<List<UserReplyBean>> {

    public MyReplyListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userReply.sentList";
    }
}
