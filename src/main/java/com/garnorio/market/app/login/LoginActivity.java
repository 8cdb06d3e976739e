/*
 * Shows the account-and-password login screen and sends the entered values through LoginTask, with
 * a toggle view that marks the request as a community login. initData registers the activity with
 * LoginStateManager and onDestroy removes it. The screen closes when that manager calls
 * onLoginSuccess, not in the task's own success callback. The last used account name is filled in
 * after a posted layout pass, and an optional "toast" extra is shown on entry. The actionbar
 * carries a register entry, and results from started activities go to the three-part login layout.
 */
package com.garnorio.market.app.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.LoginTask;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.market.widget.login.ThreePartLoginLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 登录页面界面
 */
public class LoginActivity extends BaseActionbarActivity
        implements LoginStateManager.LoginListener {


    /**
     * 三方登录
     */
    private ThreePartLoginLayout threePartLoginLayout;

    /**
     * 用户名输入框
     */
    private EditText accountInput;

    /**
     * 密码输入框
     */
    private EditText pwdInput;

    /**
     * 密码可见控制按钮
     */
    private ImageView pwdScanView;

    /**
     * 社区登录
     */
    private TextView communityLoginView;

    /**
     * 登录按钮
     */
    private TextView loginButton;

    /**
     * 重置密码按钮
     */
    private TextView resetPwdView;

    /**
     * 是否为稍后登录
     */
    private boolean isLaterLogin;

    @Override
    protected void initLayout() {

        threePartLoginLayout = (ThreePartLoginLayout) findViewById(R.id.layout_three_part_login);

        accountInput = (EditText) findViewById(R.id.activity_login_input_account);
        pwdInput = (EditText) findViewById(R.id.activity_login_input_pwd);
        pwdScanView = (ImageView) findViewById(R.id.activity_login_pwd_scan);
        communityLoginView = (TextView) findViewById(R.id.activity_login_by_community);
        loginButton = (TextView) findViewById(R.id.layout_login_btn);
        resetPwdView = (TextView) findViewById(R.id.activity_login_reset_pwd);

        // Both buttons route to this activity's onClick, which tells them apart by view id.
        loginButton.setOnClickListener(this);
        resetPwdView.setOnClickListener(this);

        int color = getResources().getColor(R.color.common_black);
        ActivityUtils.setTextColor(accountInput, color);
        ActivityUtils.setTextColor(pwdInput, color);

        threePartLoginLayout.setNoticeText(R.string.text_login_by_three_part);

        // Hands the visibility button and the password field to the shared helper that switches
        // between them.
        ActivityUtils.bindPasswordToggle(pwdScanView, pwdInput);

        // 社区登录
        communityLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the only place this choice is stored; onClick reads it as
                // the isCommunity flag passed to login.
                v.setSelected(!v.isSelected());
            }
        });

        // Runs after the current layout pass; the cursor is then moved to the end of the cached
        // name so typing continues after it.
        post(new Runnable() {
            @Override
            public void run() {
                // 获取最近一次登录哦的用户名信息
                accountInput.setText(UserSessionManager.getInstance().readCacheFile());
                accountInput.setSelection(accountInput.getText().length());
            }
        });

        // Callers may pass a message under "toast"; an absent or empty value shows nothing.
        String toast = getIntent().getStringExtra("toast");
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToast(activity, toast);
        }
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView registerTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        registerTextView.setText(R.string.text_register);
        registerTextView.setMenuItemId(R.id.action_menu_register);
        // Adds a single text menu item whose clicks arrive at onMenuItemClick.
        addMenuItems(new ActionbarMenuItem[]{registerTextView});
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // Starts registration for any item id and passes isLaterLogin along.
        UserModuleUtils.startRegisterActivity(activity, isLaterLogin);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_login);

        // Defaults to false when the extra is missing; onLoginSuccess uses it to pick the close
        // delay.
        isLaterLogin = getIntent().getBooleanExtra("later", false);

        // Pairs with removeListener in onDestroy, so the manager does not keep calling an activity
        // that has been destroyed.
        LoginStateManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_login_btn:
                String user = accountInput.getText().toString();
                // Only the password field goes through checkInput here; if it fails, no request is
                // sent.
                if (!ActivityUtils.checkInput(pwdInput)) {
                    return;
                }
                String pwd = pwdInput.getText().toString();
                //请求登录
                login(user, pwd, communityLoginView.isSelected());

                StatisticsUtils.onEvent("30_登录_登录");
                break;
            case R.id.activity_login_reset_pwd:
                // 重置密码
                UserModuleUtils.startResetPasswordActivity(activity);
                break;
        }
    }

    /**
     * 请求登录
     */
    public void login(String user, String pwd, boolean isCommunity) {
        // 显示进度弹窗
        showLoadingDialog(getString(R.string.dlg_login));
        // 请求登录
        new LoginTask(activity, user, pwd, isCommunity, new NetworkCallback() {

            // The screen stays open here; closing waits for onLoginSuccess from LoginStateManager.
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                ToastUtils.showToast(activity, R.string.toast_login_success);

                // 隐藏键盘
                KeyboardUtils.hideSoftInput(activity);
            }

            @Override
            public void onFailure(int failCode, String loadMsg) {
                super.onFailure(failCode, loadMsg);
                // The failure message from the task is shown to the user as is.
                ToastUtils.showToast(activity, loadMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // 隐藏进度弹窗
                hideLoadingDialog();
            }
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of request or result code; data can be null when
        // the started activity sets no result intent.
        threePartLoginLayout.handleLoginIntent(data);
    }

    @Override
    public void onLoginSuccess() {
        // 登录成功关闭当前页面
        long delay = isLaterLogin ? 1000 : 100;
        // With the later flag the page stays open 1000 ms before finish(), otherwise 100 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
