package com.garnorio.market.network.protocols.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户是否已收藏这个帖子
 */
public class CheckSubjectMarkProtocol extends BaseRequest<Boolean> {

    public CheckSubjectMarkProtocol(Context context, Object id, NetworkCallback callback) {
        super(context, callback);
        putParam("id", id);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectMark.check";
    }
}
