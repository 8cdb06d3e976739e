package com.garnorio.market.network.protocol.wallet;

import android.content.Context;

import com.garnorio.market.bean.user.CouponBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户的券，一页（不分状态，用于翻页）
 */
public class WalletCouponRequest extends BaseRequest<List<CouponBean>> {

    public WalletCouponRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userCoupon.list";
    }
}
