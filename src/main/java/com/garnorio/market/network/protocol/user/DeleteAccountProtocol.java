package com.garnorio.market.network.protocol.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 确认注销当前账号（注销申请通过后）
 */
public class DeleteAccountProtocol extends BaseRequest<Object> {

    public DeleteAccountProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.accountCancel.confirm";
    }
}
