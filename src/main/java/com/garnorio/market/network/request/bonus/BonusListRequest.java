package com.garnorio.market.network.request.bonus;

import android.content.Context;

import com.garnorio.market.bean.game.bonus.GameBonusBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 某类任务（taskType）的游戏奖励，一页
 */
public class BonusListRequest extends BaseRequest<List<GameBonusBean>> {

    public BonusListRequest(Context context, Object taskType, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("taskType", taskType);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.bonus.list";
    }
}
