package com.garnorio.market.network.request.home;

import android.content.Context;

import com.garnorio.market.bean.home.OnlineGameHeaderBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 网游页头部：轮播与各专区
 */
public class GameHeaderRequest extends BaseRequest<OnlineGameHeaderBean> {

    public GameHeaderRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.home.onlineGameHeader";
    }
}
