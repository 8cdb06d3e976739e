package com.garnorio.market.network.protocols.app;

import android.content.Context;
import android.os.Build;

import com.garnorio.common.AppConfig;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.file.ChannelHelper;

/**
 * 上报本机与本应用的信息（机型、系统版本、应用版本、渠道）
 */
public class AppInfoReportProtocol extends BaseRequest<Object> {

    public AppInfoReportProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
        putParam("model", Build.MODEL);
        putParam("osVersion", Build.VERSION.RELEASE);
        putParam("versionCode", AppConfig.getInstance().getVersionCode(context));
        putParam("channel", ChannelHelper.getInstance(context).getChannelCode());
    }

    @Override
    protected String getMethod() {
        return "v3.appInfo.report";
    }
}
