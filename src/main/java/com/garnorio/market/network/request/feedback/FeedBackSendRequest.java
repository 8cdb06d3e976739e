package com.garnorio.market.network.request.feedback;

import android.content.Context;
import android.os.Build;

import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 发一条意见反馈（带设备信息与联系方式）；结果为存下的反馈
 */
public class FeedBackSendRequest extends BaseRequest<FeedBackBean> {

    public FeedBackSendRequest(Context context, Object type, String content, String images, String contact, NetworkCallback callback) {
        super(context, callback);
        putParam("type", type);
        putParam("content", content);
        putParam("images", images);
        putParam("contact", contact);
        putParam("device", Build.MODEL + " / Android " + Build.VERSION.RELEASE);
    }

    @Override
    protected String getMethod() {
        return "v3.feedback.add";
    }
}
