package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.bean.user.RechargeDataBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 平台币充值页的数据：可选面额等
 */
public class RechargeDataRequest extends BaseRequest<RechargeDataBean> {

    public RechargeDataRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.recharge.info";
    }
}
