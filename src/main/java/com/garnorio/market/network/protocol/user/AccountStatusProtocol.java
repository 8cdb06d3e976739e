package com.garnorio.market.network.protocol.user;

import android.content.Context;

import com.garnorio.market.bean.user.CancelAccountBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户的注销申请状态（没有申请时结果为空）
 */
public class AccountStatusProtocol extends BaseRequest<CancelAccountBean> {

    public AccountStatusProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.accountCancel.status";
    }
}
