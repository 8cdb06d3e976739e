package com.garnorio.market.network.request.award;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 上报一个下载完成的应用（包名）及其来源渠道信息
 */
public class DownloadChannelRequest extends BaseRequest<Object> {

    public DownloadChannelRequest(Context context, String channelInfo, String packageName, NetworkCallback callback) {
        super(context, callback);
        putParam("channel", channelInfo);
        putParam("packageName", packageName);
    }

    @Override
    protected String getMethod() {
        return "v3.downloadChannel.report";
    }
}
