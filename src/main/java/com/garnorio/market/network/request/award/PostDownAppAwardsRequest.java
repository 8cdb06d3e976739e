package com.garnorio.market.network.request.award;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 下载并安装应用后领取下载奖励（apkName 为安装包名）
 */
public class PostDownAppAwardsRequest extends BaseRequest<Object> {

    public PostDownAppAwardsRequest(Context context, String apkName, NetworkCallback callback) {
        super(context, callback);
        putParam("apkName", apkName);
    }

    @Override
    protected String getMethod() {
        return "v3.downloadAward.add";
    }
}
