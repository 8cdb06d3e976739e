package com.garnorio.market.network.request.set;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 记一次别人的游戏单被打开（计入单的热度）
 */
public class SetVisitRequest extends BaseRequest<Object> {

    public SetVisitRequest(Context context, Object setId, NetworkCallback callback) {
        super(context, callback);
        putParam("setId", setId);
    }

    @Override
    protected String getMethod() {
        return "v3.setVisit.add";
    }
}
