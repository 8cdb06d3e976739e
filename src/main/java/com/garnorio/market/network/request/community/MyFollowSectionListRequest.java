package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户关注的版块，一页；接口名由调用方给出（如 "v3.forum.myFollowSectionList"）
 */
public class MyFollowSectionListRequest extends BaseRequest<List<EntityCommunityPlateItemBean>> {

    private final String method;

    public MyFollowSectionListRequest(Context context, String method, int page, int size, NetworkCallback callback) {
        super(context, callback);
        this.method = method;
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return method;
    }
}
