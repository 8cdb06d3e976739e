package com.garnorio.market.network.request.find;

import android.content.Context;

import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 积分商城一件商品的详情
 */
public class GoodsDetailRequest extends BaseRequest<EntityPointsGoodBean> {

    public GoodsDetailRequest(Context context, Object goodsId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", goodsId);
    }

    @Override
    protected String getMethod() {
        return "v3.pointsGood.detail";
    }
}
