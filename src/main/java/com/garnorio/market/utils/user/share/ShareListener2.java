package com.garnorio.market.utils.user.share;

import android.content.Context;

import com.garnorio.common.ToastUtils;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信、微博分享结果：WechatApiManager 把微信的回应交给onResp，按结果码分到成功、取消、失败；
 * 微博SDK直接回调成功、取消、失败
 */
public class ShareListener2 implements WbShareCallback {

    protected final Context context;

    public ShareListener2(Context context) {
        this.context = context;
    }

    public void onResp(BaseResp resp) {
        if (resp == null) {
            onError();
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                onComplete();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onCancel();
                break;
            default:
                onError();
                break;
        }
    }

    public void onComplete() {
        ToastUtils.showToast(context, "分享成功");
    }

    public void onCancel() {
        ToastUtils.showToast(context, "取消分享");
    }

    public void onError() {
        ToastUtils.showToast(context, "分享失败");
    }

    @Override
    public void onError(UiError error) {
        onError();
    }
}
