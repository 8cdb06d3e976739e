package com.garnorio.market.network.request.community.subject;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 一个话题（subjectId）下的帖子，一页
 */
public class SubjectPostListRequest extends PageRequest<CommunitySubjectBean> {

    public SubjectPostListRequest(Context context, Object topicId, String keyword, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("topicId", topicId);
        putParam("keyword", keyword);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.list";
    }
}
