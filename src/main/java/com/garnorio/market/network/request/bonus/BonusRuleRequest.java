package com.garnorio.market.network.request.bonus;

import android.content.Context;

import com.garnorio.market.bean.game.bonus.GameBonusRuleBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 某类任务（taskType）的奖励规则
 */
public class BonusRuleRequest extends BaseRequest<GameBonusRuleBean> {

    public BonusRuleRequest(Context context, Object taskType, NetworkCallback callback) {
        super(context, callback);
        putParam("taskType", taskType);
    }

    @Override
    protected String getMethod() {
        return "v3.bonus.rule";
    }
}
