package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 申请零花钱提现到支付宝；结果为给用户看的说明
 */
public class ApplyWithdrawRequest extends BaseRequest<String> {

    public ApplyWithdrawRequest(Context context, String account, String name, String code, Object amount, NetworkCallback callback) {
        super(context, callback);
        putParam("account", account);
        putParam("name", name);
        putParam("code", code);
        putParam("amount", amount);
    }

    @Override
    protected String getMethod() {
        return "v3.cashWithdraw.apply";
    }
}
