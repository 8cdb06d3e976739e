package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.bean.pay.PayResultBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 查询一笔充值卡支付（流水号 tn）的结果
 */
public class QueryPayResultRequest extends BaseRequest<PayResultBean> {

    public QueryPayResultRequest(Context context, String tn, NetworkCallback callback) {
        super(context, callback);
        putParam("tn", tn);
    }

    @Override
    protected String getMethod() {
        return "v3.order.payResult";
    }
}
