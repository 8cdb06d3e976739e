package com.garnorio.market.network.protocol.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 提交注销账号申请（不带图片）；images 为已上传图片地址，逗号分隔
 */
public class ApplyAccountProtocol extends BaseRequest<Object> {

    public ApplyAccountProtocol(Context context, String content, String from, String gameFee, String boundPhone, String smsPhone, String images, NetworkCallback callback) {
        super(context, callback);
        putParam("content", content);
        putParam("from", from);
        putParam("gameFee", gameFee);
        putParam("boundPhone", boundPhone);
        putParam("smsPhone", smsPhone);
        putParam("images", images);
    }

    @Override
    protected String getMethod() {
        return "v3.accountCancel.apply";
    }
}
