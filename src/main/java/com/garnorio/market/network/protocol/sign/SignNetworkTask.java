package com.garnorio.market.network.protocol.sign;

import android.content.Context;

import com.garnorio.market.bean.user.SignResultBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 当前用户每日签到；结果为签到奖励（今天已签到时服务器答 1400），提示语见 getResultMessage()
 */
public class SignNetworkTask extends BaseRequest<SignResultBean> {

    public SignNetworkTask(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.user.sign";
    }
}
