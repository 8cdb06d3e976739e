package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.bean.user.WithdrawInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 提现页数据：可提现余额、绑定手机与可选金额（未绑定支付宝 1301、未绑定手机 1204）
 */
public class WithdrawInfoRequest extends BaseRequest<WithdrawInfoBean> {

    public WithdrawInfoRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.withdraw.info";
    }
}
