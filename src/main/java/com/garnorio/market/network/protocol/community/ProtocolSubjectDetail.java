package com.garnorio.market.network.protocol.community;

import android.content.Context;

import com.garnorio.market.bean.detail.SubjectDetailData;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 帖子详情：帖子本身、第一页评论与附加信息
 */
public class ProtocolSubjectDetail extends BaseRequest<SubjectDetailData> {

    public ProtocolSubjectDetail(Context context, Object subjectId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", subjectId);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.detail";
    }
}
