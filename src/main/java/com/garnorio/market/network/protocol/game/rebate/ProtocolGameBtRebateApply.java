package com.garnorio.market.network.protocol.game.rebate;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 提交 BT 游戏返利申请，各项由 setter 给出
 */
public class ProtocolGameBtRebateApply extends BaseRequest<Object> {

    public ProtocolGameBtRebateApply(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public void setLoginType(Object loginType) {
        putParam("loginType", loginType);
    }

    public void setCcAccount(String ccAccount) {
        putParam("ccAccount", ccAccount);
    }

    public void setGameId(String gameId) {
        putParam("appId", gameId);
    }

    public void setGameName(String gameName) {
        putParam("gameName", gameName);
    }

    public void setUserId(String userId) {
        putParam("gameUserId", userId);
    }

    public void setUserName(String userName) {
        putParam("gameUserName", userName);
    }

    public void setServerName(String serverName) {
        putParam("serverName", serverName);
    }

    public void setTime(String time) {
        putParam("time", time);
    }

    public void setContact(String contact) {
        putParam("contact", contact);
    }

    @Override
    protected String getMethod() {
        return "v3.btRebate.add";
    }
}
