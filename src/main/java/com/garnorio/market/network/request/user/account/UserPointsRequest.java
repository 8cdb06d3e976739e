package com.garnorio.market.network.request.user.account;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.PointsRequest;

/**
 * 刷新当前用户的积分等钱包数字，存入会话并通知监听者
 */
public class UserPointsRequest extends PointsRequest {

    public UserPointsRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }
}
