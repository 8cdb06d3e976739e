package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 在版块里按关键词搜索帖子，一页
 */
public class SubjectSearchRequest extends BaseRequest<List<CommunitySubjectBean>> {

    public SubjectSearchRequest(Context context, Object plateId, String keyword, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("plateId", plateId);
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.list";
    }
}
