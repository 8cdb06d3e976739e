package com.garnorio.market.network.protocols.task;

import android.content.Context;

import com.garnorio.market.bean.point.PointTaskBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 积分任务页：当前用户的积分与各项任务
 */
public class PointTaskLoadRequest extends BaseRequest<PointTaskBean> {

    public PointTaskLoadRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.pointTask.info";
    }
}
