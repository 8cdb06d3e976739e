package com.garnorio.market.network.protocols.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 取消关注一个用户；结果为提示语
 */
public class CancelAttentionUserProtocol extends BaseRequest<String> {

    public CancelAttentionUserProtocol(Context context, Object id, NetworkCallback callback) {
        super(context, callback);
        putParam("id", id);
    }

    @Override
    protected String getMethod() {
        return "v3.userFollow.delete";
    }
}
