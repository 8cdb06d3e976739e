/*
 * Action bar of the user center with a sign-in button and a settings icon. The sign button's label
 * and clickability follow a signed flag. refreshUserInfo reads that flag from the session,
 * onLoginSuccess resets it to unsigned, and a sign request sets it to signed on success or on
 * failure code 1400. A tap on sign passes through a login check before doSign sends the request
 * and shows the result dialog or a toast. While attached, the view listens to the sign, user info,
 * login and logout notifiers, and it removes all four on detach.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.SignResultBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.observer.user.SignNotifier;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.sign.SignNetworkTask;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.ActionBarMsgLayout;
import com.garnorio.market.widget.actionbar.ActionbarTitleLayout;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 用户中心界面的actionbar
 */
public class UserCenterActionBarLayout extends ActionbarTitleLayout
        implements View.OnClickListener,
        SignNotifier.PointTaskListener, UserInfoNotifier.UserInfoListener,
        LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {

    public UserCenterActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resource id 0 removes the background, so whatever lies behind the bar shows through.
        setBackgroundResource(0);
    }

    private TextView signText;
    private ImageView settingsIcon;
    private SignNetworkTask signRequest;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        signText = (TextView) findViewById(R.id.fragment_user_header_sign);
        signText.setOnClickListener(this);
        settingsIcon = (ImageView) findViewById(R.id.fragment_user_header_settings);
        settingsIcon.setOnClickListener(this);
        // 刷新签到状态
        refreshUserInfo();

        ActionBarMsgLayout actionBarMsgLayout = (ActionBarMsgLayout) findViewById(R.id.fragment_user_header_actionbar);
        actionBarMsgLayout.setUserCenter(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_header_settings:
                SettingsModuleUtils.startSettingsActivity(getContext());
                break;
            case R.id.fragment_user_header_sign:
                // Signing is handed to the login check as a Runnable instead of being called
                // directly.
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        doSign();
                    }
                });
                break;
        }
    }

    @Override
    public void onSignStatusChanged(boolean isSign, SignResultBean signResultBean) {
        signText.setText(isSign ? R.string.text_signed : R.string.text_sign);
        // 签到之后要取消点击
        signText.setClickable(!isSign);
    }

    @Override
    public void refreshUserInfo() {
        EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
        // Null is passed for the result because onSignStatusChanged uses only the flag.
        onSignStatusChanged(userInfoBean.signed, null);
    }

    @Override
    public void onLoginSuccess() {
        // A new login sets the button back to unsigned and clickable, until the session or a sign
        // request changes it.
        onSignStatusChanged(false, null);
    }

    /**
     * 签到
     */
    private void doSign() {
        // Logs a statistics event with a fixed key before the request is sent.
        StatisticsUtils.onEvent("30_\u6211_\u7b7e\u5230");
        // 发起签到
        signRequest = new SignNetworkTask(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The button becomes signed before the payload is checked. A reply without a
                // SignResultBean therefore still disables it, and shows a toast with the task's
                // message instead of the dialog.
                onSignStatusChanged(true, null);
                // 获取签到结果实体类
                ResponseData responseData = (ResponseData) data;
                if (responseData.data == null || !(responseData.data instanceof SignResultBean)) {
                    ToastUtils.showToast(UserCenterActionBarLayout.this.getContext(), signRequest.getResultMessage());
                } else {
                    // 展示签到结果
                    DialogManager.getInstance().showSignSuccessDialog(UserCenterActionBarLayout.this.getContext(), (SignResultBean) responseData.data);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // 错误码1400时也视为已签到
                if (code == 1400) {
                    onSignStatusChanged(true, null);
                }
                // Every failure shows the task's result message; only code 1400 also changes the
                // button.
                ToastUtils.showToast(UserCenterActionBarLayout.this.getContext(), signRequest.getResultMessage());
            }
        });
        signRequest.execute();
    }

    @Override
    public void onUserInfoChanged() {
        refreshUserInfo();
    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册签到、登录监听器
        SignNotifier.getInstance().addListener(this);
        UserInfoNotifier.getInstance().addListener(this);
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes each registration from onAttachedToWindow so the singleton notifiers stop calling
        // a detached view.
        SignNotifier.getInstance().removeListener(this);
        UserInfoNotifier.getInstance().removeListener(this);
        LoginStateManager.getInstance().removeListener(this);
        LogoutEventManager.getInstance().removeListener(this);
    }
}
