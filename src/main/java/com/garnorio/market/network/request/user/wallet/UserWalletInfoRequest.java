package com.garnorio.market.network.request.user.wallet;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.PointsRequest;

/**
 * 刷新当前用户钱包页的各项数字，存入会话并通知钱包页
 */
public class UserWalletInfoRequest extends PointsRequest {

    public UserWalletInfoRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }
}
