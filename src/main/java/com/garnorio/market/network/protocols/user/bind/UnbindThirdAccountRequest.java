package com.garnorio.market.network.protocols.user.bind;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 解除当前用户绑定的第三方账号（bindType：2 微信，3 QQ）
 */
public class UnbindThirdAccountRequest extends BaseRequest<Object> {

    public UnbindThirdAccountRequest(Context context, Object bindType, NetworkCallback callback) {
        super(context, callback);
        putParam("type", bindType);
    }

    @Override
    protected String getMethod() {
        return "v3.user.unbind";
    }
}
