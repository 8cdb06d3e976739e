package com.garnorio.market.network.request.set;

import android.content.Context;

import com.garnorio.market.bean.user.set.EntityUserSetDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 游戏单详情：单的信息、作者与收藏数
 */
public class SetDetailRequest extends BaseRequest<EntityUserSetDetailBean> {

    public SetDetailRequest(Context context, Object setId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", setId);
    }

    @Override
    protected String getMethod() {
        return "v3.set.detail";
    }
}
