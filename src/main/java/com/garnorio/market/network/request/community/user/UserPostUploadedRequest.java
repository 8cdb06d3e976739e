package com.garnorio.market.network.request.community.user;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户已发布的帖子，一页
 */
public class UserPostUploadedRequest extends BaseRequest<List<CommunitySubjectBean>> {

    public UserPostUploadedRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("status", "published");
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.myList";
    }
}
