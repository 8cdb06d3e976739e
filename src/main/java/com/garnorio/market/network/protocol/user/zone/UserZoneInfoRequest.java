package com.garnorio.market.network.protocol.user.zone;

import android.content.Context;

import com.garnorio.market.bean.user.EntityUserZoneBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一个用户的个人空间头部信息
 */
public class UserZoneInfoRequest extends BaseRequest<EntityUserZoneBean> {

    public UserZoneInfoRequest(Context context, Object userId, NetworkCallback callback) {
        super(context, callback);
        putParam("userId", userId);
    }

    @Override
    protected String getMethod() {
        return "v3.userZone.info";
    }
}
