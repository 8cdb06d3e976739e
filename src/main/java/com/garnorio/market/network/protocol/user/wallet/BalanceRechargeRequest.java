package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 把零花钱余额充成平台币；结果为给用户看的说明
 */
public class BalanceRechargeRequest extends BaseRequest<String> {

    public BalanceRechargeRequest(Context context, Object amount, String code, NetworkCallback callback) {
        super(context, callback);
        putParam("amount", amount);
        putParam("code", code);
    }

    @Override
    protected String getMethod() {
        return "v3.balance.rechargeToCc";
    }
}
