package com.garnorio.market.network.protocols.user.share;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 记录当前用户分享了一篇攻略
 */
public class ShareRecordProtocol extends BaseRequest<Object> {

    public ShareRecordProtocol(Context context, Object strategyId, NetworkCallback callback) {
        super(context, callback);
        putParam("type", "strategy");
        putParam("itemId", strategyId);
    }

    @Override
    protected String getMethod() {
        return "v3.share.add";
    }
}
