package com.garnorio.market.network.request.user.points;

import android.content.Context;

import com.garnorio.market.bean.find.ExchangeNoticeBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 积分商城滚动显示的最近兑换
 */
public class ExchangeNoticeListRequest extends BaseRequest<List<ExchangeNoticeBean>> {

    public ExchangeNoticeListRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.pointsExchange.noticeList";
    }
}
