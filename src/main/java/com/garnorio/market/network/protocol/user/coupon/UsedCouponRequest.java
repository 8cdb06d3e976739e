package com.garnorio.market.network.protocol.user.coupon;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.wallet.WalletCouponRequest;

/**
 * 当前用户已用或已过期的券，一页
 */
public class UsedCouponRequest extends WalletCouponRequest {

    public UsedCouponRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, "used", page, size, callback);
    }
}
