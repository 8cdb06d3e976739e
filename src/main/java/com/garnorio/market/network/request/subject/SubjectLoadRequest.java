package com.garnorio.market.network.request.subject;

import android.content.Context;

import com.garnorio.market.bean.data.CommunitySubjectListBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 版块某一类帖子的首屏：版块头部、子版块与第一页帖子，按 orderBy 排序
 */
public class SubjectLoadRequest extends BaseRequest<CommunitySubjectListBean> {

    public SubjectLoadRequest(Context context, Object plateId, String communityType, String orderBy, NetworkCallback callback) {
        super(context, callback);
        putParam("plateId", plateId);
        putParam("type", communityType);
        putParam("order", orderBy);
        putParam("page", 1);
        putParam("size", 10);
    }

    @Override
    protected String getMethod() {
        return "v3.forum.subjectPage";
    }
}
