package com.garnorio.market.network.protocol.game.subscribe;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 预约一个游戏的上线通知（经微信公众号/手机号送达）。未绑定手机且未给号码时服务器答 1204
 */
public class SubscribeGameRequest extends BaseRequest<Object> {

    public SubscribeGameRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public void setAppId(String appId) {
        putParam("appId", appId);
    }

    public void setPhoneNumber(String phoneNumber) {
        putParam("phone", phoneNumber);
    }

    public void setNote(String note) {
        putParam("note", note);
    }

    @Override
    protected String getMethod() {
        return "v3.subscribe.add";
    }
}
