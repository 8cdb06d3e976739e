package com.garnorio.market.utils.user.share;

import android.content.Context;

import com.garnorio.common.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ/QQ空间分享结果：提示用户；子类覆盖后先调用super
 */
public class ShareListener implements IUiListener {

    protected final Context context;

    protected final ShareOptions shareOptions;

    public ShareListener(Context context) {
        this(context, new ShareOptions());
    }

    public ShareListener(Context context, ShareOptions shareOptions) {
        this.context = context;
        this.shareOptions = shareOptions;
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast(context, "分享成功");
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showToast(context, "分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(context, "取消分享");
    }
}
