package com.garnorio.market.network.protocols.user.subject;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 删除当前用户自己的一个帖子；结果为提示语
 */
public class DeleteUserSubjectProtocol extends BaseRequest<String> {

    public DeleteUserSubjectProtocol(Context context, Object subjectId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", subjectId);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.delete";
    }
}
