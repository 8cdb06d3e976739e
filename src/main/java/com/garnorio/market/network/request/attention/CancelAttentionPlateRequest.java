package com.garnorio.market.network.request.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 取消关注一个版块（id 为关注对象，plateId 为所在版块）；结果为提示语
 */
public class CancelAttentionPlateRequest extends BaseRequest<String> {

    public CancelAttentionPlateRequest(Context context, Object id, Object plateId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", id);
        putParam("plateId", plateId);
    }

    @Override
    protected String getMethod() {
        return "v3.forumFollow.delete";
    }
}
