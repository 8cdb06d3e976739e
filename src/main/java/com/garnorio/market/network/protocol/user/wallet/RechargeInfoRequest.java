package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.bean.user.wallet.BalanceInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 零花钱余额与绑定手机（未绑定手机时服务器答 1204）
 */
public class RechargeInfoRequest extends BaseRequest<BalanceInfoBean> {

    public RechargeInfoRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.balance.info";
    }
}
