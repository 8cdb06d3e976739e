package com.garnorio.market.network.request.center.gift;

import android.content.Context;

import com.garnorio.market.bean.page.GiftPageBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 礼包中心首屏：热门礼包、推荐游戏等
 */
public class GiftIndexRequest extends BaseRequest<GiftPageBean> {

    public GiftIndexRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.giftbag.index";
    }
}
