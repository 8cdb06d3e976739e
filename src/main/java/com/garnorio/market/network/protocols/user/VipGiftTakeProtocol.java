package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 领取一件 VIP 礼品，寄到给出的地址
 */
public class VipGiftTakeProtocol extends BaseRequest<Object> {

    public VipGiftTakeProtocol(Context context, Object goodId, String remark, String name, String address, String phone, String postCode, String qq, NetworkCallback callback) {
        super(context, callback);
        putParam("goodId", goodId);
        putParam("remark", remark);
        putParam("name", name);
        putParam("address", address);
        putParam("phone", phone);
        putParam("postCode", postCode);
        putParam("qq", qq);
    }

    @Override
    protected String getMethod() {
        return "v3.vipGift.take";
    }
}
