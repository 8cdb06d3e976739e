package com.garnorio.market.network.request.bonus;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 领取一项游戏奖励；结果为提示语（未达成条件时服务器答 6069）
 */
public class BonusObtainRequest extends BaseRequest<String> {

    public BonusObtainRequest(Context context, Object bonusId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", bonusId);
    }

    @Override
    protected String getMethod() {
        return "v3.bonus.obtain";
    }
}
