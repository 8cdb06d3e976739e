/*
 * Bottom sheet of share targets that reports the chosen target to an OnShareListener as a code: 0
 * QQ, 1 WeChat, 2 WeChat Moments, 3 Weibo, 4 copy link. The layout is picked by showCopy.
 * bindViews wires each option and hides the WeChat ones for packages that PackageHelper marks as
 * other. show() widens the window to full width once it is visible.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.utils.user.WechatApiManager;
import com.yxxinglin.xzid5411.R;

/**
 * 分享对话框
 */
public class ShareDialog extends com.garnorio.core.dialog.BaseDialog {

    // 分享回调
    private OnShareListener shareListener;
    // 是否展示复制链接项
    private boolean showCopy = true;

    public ShareDialog(Context context, OnShareListener shareListener) {
        super(context);
        this.shareListener = shareListener;

        // 设置窗体的重力方向
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Read only by getLayoutId, which chooses between the layout with the copy-link row and the
     * one without.
     */
    public void setShowCopy(boolean showCopy) {
        this.showCopy = showCopy;
    }

    @Override
    protected int getLayoutId() {
        if (showCopy) {
            return R.layout.dlg_share;
        }
        return R.layout.dlg_share_no_copy;
    }

    @Override
    protected void bindViews(View view) {
        // 分享到qq
        view.findViewById(R.id.dlg_share_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ValidityUtils.isValid(shareListener)) {
                    shareListener.onShare(0);
                }
                dismiss();
            }
        });
        // 分享到微信
        final View wxView = view.findViewById(R.id.dlg_share_weixin);
        wxView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The WeChat options act only when WechatApiManager reports WeChat ready;
                // otherwise the tap does nothing and the dialog stays open.
                WechatApiManager wechatApiManager = WechatApiManager.getInstance();
                if (wechatApiManager.isWxReady()) {
                    if (ValidityUtils.isValid(shareListener)) {
                        shareListener.onShare(1);
                    }
                    dismiss();
                }
            }
        });
        // 分享到微信朋友圈
        final View wxFVIew = view.findViewById(R.id.dlg_share_weixin_friend);
        wxFVIew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WechatApiManager wechatApiManager = WechatApiManager.getInstance();
                if (wechatApiManager.isWxReady()) {
                    if (ValidityUtils.isValid(shareListener)) {
                        shareListener.onShare(2);
                    }
                    dismiss();
                }
            }
        });
        // 分享到微博
        view.findViewById(R.id.dlg_share_weibo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ValidityUtils.isValid(shareListener)) {
                    shareListener.onShare(3);
                }
                dismiss();
            }
        });
        // 复制链接到剪切板
        View copyView = view.findViewById(R.id.dlg_share_copy_url);
        // The no-copy layout may lack this view, so the handler is attached only when the row
        // exists.
        if (copyView != null) {
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ValidityUtils.isValid(shareListener)) {
                        shareListener.onShare(4);
                    }
                    dismiss();
                }
            });
        }
        // 取消
        view.findViewById(R.id.dlg_share_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 此渠道不展示微信分享
        if (PackageHelper.isOtherPackage(getContext())) {
            wxView.setVisibility(View.GONE);
            wxFVIew.setVisibility(View.GONE);
        }

        // 去掉内容边距
        if (contentView != null) {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void show() {
        super.show();
        // These attributes are applied after super.show(), so they override the size the window
        // had when it appeared: full width, with height fitting the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 宽度全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 自适应高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public interface OnShareListener {
        void onShare(int which);
    }
}
