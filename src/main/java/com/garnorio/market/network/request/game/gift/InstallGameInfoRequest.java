package com.garnorio.market.network.request.game.gift;

import android.content.Context;

import com.garnorio.market.bean.settings.InstallGameMessage;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 礼包所属游戏的信息及本机安装它后可领的礼包提示
 */
public class InstallGameInfoRequest extends BaseRequest<InstallGameMessage> {

    public InstallGameInfoRequest(Context context, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.giftbag.installGame";
    }
}
