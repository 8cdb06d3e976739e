package com.garnorio.market.network.protocols.set;

import android.content.Context;

import com.garnorio.market.bean.user.set.EntityUserSimpleSetBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户建的游戏单，一页（加游戏到单时选择）
 */
public class UserSetListRequest extends BaseRequest<List<EntityUserSimpleSetBean>> {

    public UserSetListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.set.myList";
    }
}
