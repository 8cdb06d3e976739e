package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 评论墙上推荐关注的用户
 */
public class UserListRequest extends BaseRequest<List<EntityUserInfoBean>> {

    public UserListRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.user.recommendList";
    }
}
