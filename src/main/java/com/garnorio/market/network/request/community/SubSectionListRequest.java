package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 一个版块下的子版块
 */
public class SubSectionListRequest extends BaseRequest<List<EntityCommunityPlateItemBean>> {

    public SubSectionListRequest(Context context, Object sectionId, NetworkCallback callback) {
        super(context, callback);
        putParam("parentId", sectionId);
    }

    @Override
    protected String getMethod() {
        return "v3.forum.list";
    }
}
