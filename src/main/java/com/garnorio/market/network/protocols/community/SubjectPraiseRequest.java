package com.garnorio.market.network.protocols.community;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 给一个帖子点赞
 */
public class SubjectPraiseRequest extends BaseRequest<Object> {

    public SubjectPraiseRequest(Context context, Object subjectId, NetworkCallback callback) {
        super(context, callback);
        putParam("subjectId", subjectId);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectPraise.add";
    }
}
