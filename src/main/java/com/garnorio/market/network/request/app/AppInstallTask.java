package com.garnorio.market.network.request.app;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 上报本机装上了一个应用（包名）
 */
public class AppInstallTask extends BaseRequest<Object> {

    public AppInstallTask(Context context, String packageName, NetworkCallback callback) {
        super(context, callback);
        putParam("packageName", packageName);
    }

    @Override
    protected String getMethod() {
        return "v3.appInstall.report";
    }
}
