package com.garnorio.market.network.protocols.community;

import android.content.Context;

import com.garnorio.market.bean.user.UserResultBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户能否发帖（success 与提示语 message）
 */
public class CheckPostRequest extends BaseRequest<UserResultBean> {

    public CheckPostRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.subject.checkPost";
    }
}
