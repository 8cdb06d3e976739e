package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 版块里某一类（communityType，如 "v3-recommend-new"）的帖子，一页，按 orderBy 排序（"create_datetime" 发布时间，"" 回复时间）
 */
public class SubjectPageRequest extends BaseRequest<List<CommunitySubjectBean>> {

    public SubjectPageRequest(Context context, Object plateId, String communityType, String orderBy, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("plateId", plateId);
        putParam("type", communityType);
        putParam("order", orderBy);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.list";
    }
}
