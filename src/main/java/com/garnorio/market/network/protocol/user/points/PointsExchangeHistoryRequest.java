package com.garnorio.market.network.protocol.user.points;

import android.content.Context;

import com.garnorio.market.bean.user.EntityUserPointsExchangeBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 当前用户的积分兑换记录，一页
 */
public class PointsExchangeHistoryRequest extends BaseRequest<List<EntityUserPointsExchangeBean>> {

    public PointsExchangeHistoryRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.pointsExchange.list";
    }
}
