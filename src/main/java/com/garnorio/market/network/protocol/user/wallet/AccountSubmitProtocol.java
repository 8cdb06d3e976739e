package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 保存当前用户的提现支付宝账号、姓名与 QQ
 */
public class AccountSubmitProtocol extends BaseRequest<Object> {

    public AccountSubmitProtocol(Context context, String account, String name, String qq, NetworkCallback callback) {
        super(context, callback);
        putParam("account", account);
        putParam("name", name);
        putParam("qq", qq);
    }

    @Override
    protected String getMethod() {
        return "v3.userAlipay.update";
    }
}
