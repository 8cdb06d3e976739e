package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户收藏的帖子，一页
 */
public class SubjectBookmarkRequest extends BaseRequest<List<CommunitySubjectBean>> {

    public SubjectBookmarkRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectMark.list";
    }
}
