package com.garnorio.market.network.protocols.set;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 修改游戏单的名字与公开状态
 */
public class EditSetRequest extends BaseRequest<Object> {

    public EditSetRequest(Context context, Object setId, String name, Object publicFlag, NetworkCallback callback) {
        super(context, callback);
        putParam("id", setId);
        putParam("setName", name);
        putParam("publicFlag", publicFlag);
    }

    @Override
    protected String getMethod() {
        return "v3.set.update";
    }
}
