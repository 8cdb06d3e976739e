package com.garnorio.market.network.protocol.discover;

import android.content.Context;

import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 活动列表，一页
 */
public class ActivityListRequest extends PageRequest<ActivityBean> {

    public ActivityListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.activity.list";
    }
}
