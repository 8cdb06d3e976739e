package com.garnorio.market.network.protocols.community.subject;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 通知服务器帖子（含媒体）已发布完成
 */
public class SubjectNotifyRequest extends BaseRequest<Object> {

    public SubjectNotifyRequest(Context context, Object subjectId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", subjectId);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.notify";
    }
}
