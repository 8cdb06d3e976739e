package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.bean.user.vip.VipPrivilegeListBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 各级 VIP 的特权
 */
public class VipPrivilegeProtocol extends BaseRequest<VipPrivilegeListBean> {

    public VipPrivilegeProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.vip.privilegeList";
    }
}
