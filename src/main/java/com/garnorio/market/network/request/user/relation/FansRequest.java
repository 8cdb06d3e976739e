package com.garnorio.market.network.request.user.relation;

import android.content.Context;

import com.garnorio.market.bean.user.EntityUserFansBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 某用户的粉丝，一页（userId 为空时为当前用户）
 */
public class FansRequest extends BaseRequest<List<EntityUserFansBean>> {

    public FansRequest(Context context, String userId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("userId", userId);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.userFans.list";
    }
}
