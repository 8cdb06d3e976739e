package com.garnorio.market.network.protocols.set;

import android.content.Context;

import com.garnorio.market.bean.user.set.EntityCreateSetResultBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 新建一个游戏单；publicFlag 为 1 时公开
 */
public class CreateSetRequest extends BaseRequest<EntityCreateSetResultBean> {

    public CreateSetRequest(Context context, String name, Object publicFlag, NetworkCallback callback) {
        super(context, callback);
        putParam("setName", name);
        putParam("publicFlag", publicFlag);
    }

    @Override
    protected String getMethod() {
        return "v3.set.add";
    }
}
