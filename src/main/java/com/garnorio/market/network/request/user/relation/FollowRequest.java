package com.garnorio.market.network.request.user.relation;

import android.content.Context;

import com.garnorio.market.bean.user.EntityUserFansBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 某用户关注的人，一页（userId 为空时为当前用户）
 */
public class FollowRequest extends BaseRequest<List<EntityUserFansBean>> {

    public FollowRequest(Context context, String userId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("userId", userId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userFollow.list";
    }
}
