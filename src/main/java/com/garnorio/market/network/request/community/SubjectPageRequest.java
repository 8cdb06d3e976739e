package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 版块里某一类（communityType，如 "v3-recommend-new"）的帖子，一页，可按关键词筛选
 */
public class SubjectPageRequest extends BaseRequest<List<CommunitySubjectBean>> {

    public SubjectPageRequest(Context context, Object plateId, String communityType, String keyword, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("plateId", plateId);
        putParam("type", communityType);
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.list";
    }
}
