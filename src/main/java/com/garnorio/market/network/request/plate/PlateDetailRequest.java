package com.garnorio.market.network.request.plate;

import android.content.Context;

import com.garnorio.market.bean.common.CommunityPlateDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 社区版块详情
 */
public class PlateDetailRequest extends BaseRequest<CommunityPlateDetailBean> {

    public PlateDetailRequest(Context context, Object plateId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", plateId);
    }

    @Override
    protected String getMethod() {
        return "v3.forum.detail";
    }
}
