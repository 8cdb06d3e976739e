package com.garnorio.market.network.protocol.vip;

import android.content.Context;

import com.garnorio.market.bean.user.vip.EntityVipGiftResult;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 领取 VIP 生日礼（已领 1512，不在生日 1516）
 */
public class ProtocolTakeBirthdayGift extends BaseRequest<EntityVipGiftResult> {

    public ProtocolTakeBirthdayGift(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.vip.takeBirthdayGift";
    }
}
