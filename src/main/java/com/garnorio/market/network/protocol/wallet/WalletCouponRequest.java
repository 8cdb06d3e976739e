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

    /**
     * One tab's coupons only: status "canUse" or "used" (the first pages come from
     * CouponCanUseRequest / UsedCouponRequest with the same status).
     */
    public WalletCouponRequest(Context context, String status, int page, int size, NetworkCallback callback) {
        this(context, page, size, callback);
        putParam("status", status);
    }

    @Override
    protected String getMethod() {
        return "v3.userCoupon.list";
    }
}
