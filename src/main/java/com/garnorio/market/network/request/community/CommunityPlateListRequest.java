package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 社区版块列表；size 给出时只取前 size 个
 */
public class CommunityPlateListRequest extends BaseRequest<List<EntityCommunityPlateItemBean>> {

    public CommunityPlateListRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public CommunityPlateListRequest(Context context, int size, NetworkCallback callback) {
        this(context, callback);
        putParam("page", 1);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.forum.list";
    }
}
