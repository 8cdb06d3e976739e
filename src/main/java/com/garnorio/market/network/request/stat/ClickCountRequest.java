package com.garnorio.market.network.request.stat;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 给游戏记一次计数（type 如 "click_count_add_one"、"download_count_add_one"）
 */
public class ClickCountRequest extends BaseRequest<Object> {

    public ClickCountRequest(Context context, String appId, String type, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("type", type);
    }

    @Override
    protected String getMethod() {
        return "v3.appStat.add";
    }
}
