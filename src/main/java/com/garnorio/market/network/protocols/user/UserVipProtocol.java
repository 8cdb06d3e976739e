package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.bean.user.vip.EntityUserVip;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户的 VIP 信息
 */
public class UserVipProtocol extends BaseRequest<EntityUserVip> {

    public UserVipProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.vip.userInfo";
    }
}
