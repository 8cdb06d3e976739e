package com.garnorio.market.network.protocol.user.wallet;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;

/**
 * 刷新当前用户的钱包数字（零花钱等），存入会话并通知钱包页
 */
public class UserCashInfoRequest extends PointsRequest {

    public UserCashInfoRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }
}
