package com.garnorio.market.network.protocol.user.zone;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 一个用户发的帖子，一页；postType 为空时不按类型筛选
 */
public class UserZonePostRequest extends PageRequest<CommunitySubjectBean> {

    public UserZonePostRequest(Context context, Object userId, String postType, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("userId", userId);
        putParam("type", postType == null || postType.isEmpty() ? null : postType);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.list";
    }
}
