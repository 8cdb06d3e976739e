package com.garnorio.market.network.protocols.attention;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 关注一个用户；结果为提示语
 */
public class AttentionUserProtocol extends BaseRequest<String> {

    public AttentionUserProtocol(Context context, Object id, NetworkCallback callback) {
        super(context, callback);
        putParam("id", id);
    }

    @Override
    protected String getMethod() {
        return "v3.userFollow.add";
    }
}
