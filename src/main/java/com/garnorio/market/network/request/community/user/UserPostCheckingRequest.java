package com.garnorio.market.network.request.community.user;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户审核中的帖子，一页
 */
public class UserPostCheckingRequest extends BaseRequest<List<CommunitySubjectBean>> {

    public UserPostCheckingRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("status", "checking");
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.myList";
    }
}
