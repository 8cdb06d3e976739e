package com.garnorio.market.network.protocol.game.grade;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 提交对游戏的评分态度（status）
 */
public class GradeSubmitProtocol extends BaseRequest<Object> {

    public GradeSubmitProtocol(Context context, Object appId, Object status, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("status", status);
    }

    @Override
    protected String getMethod() {
        return "v3.appGrade.add";
    }
}
