package com.garnorio.market.network.request.download;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 上报一次下载（下载信息 JSON）
 */
public class DownloadInfoRequest extends BaseRequest<Object> {

    public DownloadInfoRequest(Context context, String downloadInfo, NetworkCallback callback) {
        super(context, callback);
        putParam("info", downloadInfo);
    }

    @Override
    protected String getMethod() {
        return "v3.download.report";
    }
}
