package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 推荐关注的版块（关注列表为空时展示）；type 为推荐位
 */
public class RecommendSectionListRequest extends BaseRequest<List<EntityCommunityPlateItemBean>> {

    public RecommendSectionListRequest(Context context, int type, NetworkCallback callback) {
        super(context, callback);
        putParam("type", type);
    }

    @Override
    protected String getMethod() {
        return "v3.forum.recommendList";
    }
}
