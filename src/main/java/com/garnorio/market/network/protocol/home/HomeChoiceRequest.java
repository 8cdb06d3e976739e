package com.garnorio.market.network.protocol.home;

import android.content.Context;

import com.garnorio.market.bean.home.HomeChoiceDataBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 首页精选的头部数据（轮播等）
 */
public class HomeChoiceRequest extends BaseRequest<HomeChoiceDataBean> {

    public HomeChoiceRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.home.choice";
    }
}
