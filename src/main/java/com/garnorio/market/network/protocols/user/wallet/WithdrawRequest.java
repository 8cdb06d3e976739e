package com.garnorio.market.network.protocols.user.wallet;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 把零花钱余额提现到支付宝；结果为给用户看的说明
 */
public class WithdrawRequest extends BaseRequest<String> {

    public WithdrawRequest(Context context, String account, String name, String qq, Object amount, NetworkCallback callback) {
        super(context, callback);
        putParam("account", account);
        putParam("name", name);
        putParam("qq", qq);
        putParam("amount", amount);
    }

    @Override
    protected String getMethod() {
        return "v3.balanceWithdraw.apply";
    }
}
