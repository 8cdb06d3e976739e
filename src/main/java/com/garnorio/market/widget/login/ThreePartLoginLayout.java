/*
 * Shows a WeChat and a QQ image button and runs the chosen third-party login, receiving results
 * through the LoginCallback methods. A click logs a statistics event, stores the provider in
 * loginType (0 WeChat, 1 QQ) and starts that provider's login with this view as the callback. Each
 * callback is posted to the view's handler, dismisses the message dialog, and then either shows a
 * login dialog and hands the key (and openId for QQ) to the matching manager, or toasts a fail or
 * cancel message for the stored provider. QQ results delivered as an Intent have to be passed in
 * through handleLoginIntent. The whole layout is hidden when PackageHelper reports another
 * package.
 */
package com.garnorio.market.widget.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.LoginCallback;
import com.garnorio.market.utils.user.QqManager;
import com.garnorio.market.utils.user.WechatApiManager;
import com.garnorio.market.widget.swipe.SwipeBackUtil;
import com.yxxinglin.xzid5411.R;

/**
 * 第三方登录按钮布局
 */
public class ThreePartLoginLayout extends LinearLayout implements View.OnClickListener,LoginCallback{

    /**
     * 微信登录按钮
     */
    private ImageView wxBtn;

    /**
     * QQ 登录按钮
     */
    private ImageView qqBtn;

    /**
     * 提示文字
     */
    private TextView tipsView;

    /**
     * 登录的类型
     */
    private int loginType = 0;

    public ThreePartLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews(this);
        // Views and listeners are set up before this check, so a hidden layout still holds working
        // buttons.
        if (PackageHelper.isOtherPackage(getContext())){
            setVisibility(GONE);
        }
    }

    // 初始化组件
    private void initViews(View v){
        tipsView = (TextView) v.findViewById(R.id.layout_three_part_login_notice);

        wxBtn = (ImageView) v.findViewById(R.id.layout_three_part_login_weixin);
        if (wxBtn != null) {
            wxBtn.setOnClickListener(this);
        }

        qqBtn = (ImageView) v.findViewById(R.id.layout_three_part_login_qq);
        if (qqBtn != null){
            qqBtn.setOnClickListener(this);
        }

        SwipeBackUtil.register(qqBtn);
        SwipeBackUtil.register(wxBtn);
    }

    public void setNoticeText(CharSequence charSequence){
        if (tipsView != null){
            tipsView.setText(charSequence);
        }
    }

    public void setNoticeText(int res){
        if (tipsView != null){
            tipsView.setText(res);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_three_part_login_weixin: //微信登录
                StatisticsUtils.onEvent("30_登录_微信登录");
                // loginType has to be set before the login starts, because every later callback
                // reads it to pick the manager and the toast text.
                loginType = 0;
                loginWeixin();
                break;
            case R.id.layout_three_part_login_qq: //QQ登录
                StatisticsUtils.onEvent("30_登录_QQ登录");
                loginType = 1;
                loginQq();
                break;
        }
    }

    /**
     * 使用微信登录
     */
    private void loginWeixin(){
        // When loginWithWechat returns false, any open message dialog is dismissed so no progress
        // text stays on screen.
        boolean canLoginWithWx = WechatApiManager.getInstance().loginWithWechat(ThreePartLoginLayout.this);
        if (!canLoginWithWx) {
            DialogManager.getInstance().dismissMessageDialog(getContext());
        }
    }

    /**
     * 使用qq登录
     */
    private void loginQq(){
        // The dialog shown here is dismissed in whichever callback QQ answers with; the cast
        // requires the view's context to be an Activity.
        DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string.dlg_three_part_qq_login));
        QqManager.getInstance().loginByQq((Activity) getContext(), this);
    }

    /**
     * 处理QQ登录返回的结果
     */
    public void handleLoginIntent(Intent intent){
        // QQ登录
        QqManager.getInstance().handleLoginResult(intent, this);
    }

    private void handleMessage(Message msg){

    }

    @Override
    public void onLoginSuccess(final String key,final String openId) {
        // Callback work is posted through ThreadUtils to this view's handler, so dialogs and
        // manager calls run there, not on the caller's thread.
        ThreadUtils.post(getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissMessageDialog(getContext());
                DialogManager.getInstance().showMessageDialog(getContext(),
                        ThreePartLoginLayout.this.getResources().getString(R.string.dlg_login));
                // WeChat gets only the key; QQ gets openId and key. Both casts require the context
                // to be a BaseActivity, and a loginType other than 0 or 1 only swaps the dialogs.
                if (0 == loginType){
                    WechatApiManager.getInstance().loginWithCode((BaseActivity) getContext(),key);
                }else if (1 == loginType){
                    QqManager.getInstance().protocolLoginByQq((BaseActivity) getContext(),openId,key);
                }
            }
        });
    }

    @Override
    public void onLoginFail() {
        ThreadUtils.post(getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissMessageDialog(getContext());
                // The toast follows the provider of the last click; any other loginType shows no
                // toast after the dialog closes.
                if (0 == loginType){
                    ToastUtils.showToast(getContext(), R.string.toast_wx_login_fail);
                }else if (1 == loginType){
                    ToastUtils.showToast(getContext(), R.string.toast_qq_login_fail);
                }
            }
        });
    }

    @Override
    public void onLoginCancel() {
        ThreadUtils.post(getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissMessageDialog(getContext());
                if (0 == loginType){
                    ToastUtils.showToast(getContext(), R.string.toast_wx_login_cancel);
                }else if (1 == loginType){
                    ToastUtils.showToast(getContext(), R.string.toast_qq_login_cancel);
                }
            }
        });
    }
}
