package com.garnorio.market.network.request.vip;

import android.content.Context;

import com.garnorio.market.bean.user.vip.VipInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * VIP 介绍页：各级 VIP 的门槛与特权
 */
public class VipInfoRequest extends BaseRequest<VipInfoBean> {

    public VipInfoRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.vip.intro";
    }
}
