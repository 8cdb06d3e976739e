package com.garnorio.market.network.protocols.user.zone;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 举报一个用户（report 为举报理由）
 */
public class ZoneComplaintRequest extends BaseRequest<Object> {

    public ZoneComplaintRequest(Context context, Object userId, String report, NetworkCallback callback) {
        super(context, callback);
        putParam("userId", userId);
        putParam("reason", report);
    }

    @Override
    protected String getMethod() {
        return "v3.userReport.add";
    }
}
