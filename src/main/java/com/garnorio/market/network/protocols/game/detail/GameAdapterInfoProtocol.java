package com.garnorio.market.network.protocols.game.detail;

import android.content.Context;
import android.os.Build;

import com.garnorio.market.bean.game.GameAdapterInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一个游戏（包名）在本机型上的适配情况
 */
public class GameAdapterInfoProtocol extends BaseRequest<GameAdapterInfoBean> {

    public GameAdapterInfoProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
        putParam("model", Build.MODEL);
    }

    public GameAdapterInfoProtocol setPackageName(String packageName) {
        putParam("packageName", packageName);
        return this;
    }

    @Override
    protected String getMethod() {
        return "v3.appAdapter.info";
    }
}
