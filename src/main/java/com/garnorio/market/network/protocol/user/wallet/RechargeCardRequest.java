package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 用充值卡支付订单（流水号 tn）；结果随后用 QueryPayResultRequest 查询
 */
public class RechargeCardRequest extends BaseRequest<Object> {

    public RechargeCardRequest(Context context, String tn, Object cardId, String token, String cardNo, String cardPwd, NetworkCallback callback) {
        super(context, callback);
        putParam("tn", tn);
        putParam("cardId", cardId);
        putParam("token", token);
        putParam("cardNo", cardNo);
        putParam("cardPwd", cardPwd);
    }

    @Override
    protected String getMethod() {
        return "v3.order.cardPay";
    }
}
