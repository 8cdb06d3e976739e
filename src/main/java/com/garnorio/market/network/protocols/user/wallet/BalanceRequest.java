package com.garnorio.market.network.protocols.user.wallet;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.PointsRequest;

/**
 * 刷新当前用户的钱包数字（平台币等），存入会话并通知钱包页
 */
public class BalanceRequest extends PointsRequest {

    public BalanceRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }
}
