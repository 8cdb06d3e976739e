package com.garnorio.market.network.protocols.user.share;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 上报一次分享；needReport 为真时计入分享任务
 */
public class ShareReportRequest extends BaseRequest<Object> {

    public ShareReportRequest(Context context, String itemId, boolean needReport, NetworkCallback callback) {
        super(context, callback);
        putParam("itemId", itemId);
        putParam("task", needReport ? 1 : 0);
    }

    @Override
    protected String getMethod() {
        return "v3.share.add";
    }
}
