package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.bean.user.vip.VipCustomServiceBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * VIP 专属客服的联系方式
 */
public class VipCustomServiceProtocol extends BaseRequest<VipCustomServiceBean> {

    public VipCustomServiceProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.vip.customService";
    }
}
