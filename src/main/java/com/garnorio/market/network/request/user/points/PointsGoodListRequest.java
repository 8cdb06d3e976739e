package com.garnorio.market.network.request.user.points;

import android.content.Context;

import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 积分商城的商品，一页；categoryId 为空时不按分类
 */
public class PointsGoodListRequest extends PageRequest<EntityPointsGoodBean> {

    public PointsGoodListRequest(Context context, Object categoryId, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("categoryId", categoryId);
    }

    @Override
    protected String getMethod() {
        return "v3.pointsGood.list";
    }
}
