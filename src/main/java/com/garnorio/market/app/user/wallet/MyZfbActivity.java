/*
 * Collects an Alipay account, a real name and a QQ number, and submits them to the server. When
 * the page is ready it requests the stored account info and switches the loading state on success
 * or failure. The input fields are filled from the session's user settings whenever
 * UserSettingManager notifies this page; the listener is added in initData and removed in
 * onDestroy. Tapping commit checks the three fields, shows a loading dialog and posts them. On
 * success the page closes, and it first refreshes the balance if the launching intent set
 * "reloading".
 */
package com.garnorio.market.app.user.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.UserSettingBean;
import com.garnorio.market.observer.user.UserBalanceManager;
import com.garnorio.market.observer.user.UserSettingManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.AccountInfoProtocol;
import com.garnorio.market.network.protocol.user.wallet.AccountSubmitProtocol;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.ItemInputTextLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 钱包-填写支付宝信息页面
 */
public class MyZfbActivity extends BaseLoadingActivity implements UserSettingManager.SettingListener {

    /**
     * 支付宝账号
     */
    private ItemInputTextLayout accountLayout;

    /**
     * 真实姓名
     */
    private ItemInputTextLayout nameLayout;

    /**
     * qq号码
     */
    private ItemInputTextLayout qqLayout;

    /**
     * 提交按钮
     */
    private TextView commitButton;

    /**
     * 提交成功后是否刷新用户信息
     */
    private boolean reloading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet_balance_zfb;
    }

    @Override
    protected void onPreLoading() {
        accountLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_zfb_account_layout);
        nameLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_zfb_name_layout);
        qqLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_zfb_qq_layout);
        commitButton = (TextView) findViewById(R.id.activity_user_zfb_commit);
        // The page itself receives the tap, and onClick below filters for this button's id.
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_zfb);
        accountLayout.setTitle(getString(R.string.text_user_zfb_account));
        nameLayout.setTitle(getString(R.string.text_user_zfb_name));
        qqLayout.setTitle(getString(R.string.text_user_zfb_qq));
        // 添加监听
        UserSettingManager.getInstance().addListener(this);
        // Read from the launching intent. A missing extra counts as false, so no balance refresh
        // follows a successful submit.
        reloading = getIntent().getBooleanExtra("reloading",false);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // The returned data is not read here. Only success or failure matters, choosing onHide or
        // onLoadFail.
        new AccountInfoProtocol(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFail();
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fields are checked in the order account, name, QQ, and only the first empty one is
        // reported. For example, a filled account with a blank name and QQ shows just the name
        // toast. Text is taken as typed, so input of spaces only is not empty for
        // TextUtils.isEmpty.
        if (v.getId() == R.id.activity_user_zfb_commit) {
            final String account = accountLayout.getValue().toString();
            final String name = nameLayout.getValue().toString();
            final String qq = qqLayout.getValue().toString();
            // 判断输入是否合法
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToast(activity,R.string.toast_aliPay_account_error);
                return;
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(activity,R.string.toast_aliPay_account_name_error);
                return;
            }
            if (TextUtils.isEmpty(qq)) {
                ToastUtils.showToast(activity,R.string.toast_aliPay_qq_error);
                return;
            }
            // 提交
            showLoadingDialog(getString(R.string.dlg_commit_alipay_account));
            submitAccount(account, name, qq);
        }
    }

    /**
     * 提交用户输入的支付宝信息
     */
    private void submitAccount(String account, String name, String qq) {
        // Each callback checks isFinishing first, so a response that arrives after the page has
        // closed touches no UI. On success the page finishes itself. On failure it stays open and
        // shows the server's message.
        new AccountSubmitProtocol(activity, account, name, qq, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (!isFinishing()) {
                    ToastUtils.showToast(activity,getString(R.string.toast_aliPay_account_commit_success));
                    if (reloading){
                        UserBalanceManager.getInstance().refresh();
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (!isFinishing()) {
                    ToastUtils.showToast(activity,msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    hideLoadingDialog();
                }
            }
        }).execute();
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_user_zfb;
    }

    @Override
    public void onUserSettingChanged() {
        // Copies the session's current settings into all three inputs, each with its own hint. The
        // account and name pass 1 as the third argument and the QQ field passes 2.
        UserSettingBean userSettingBean = UserSessionManager.getInstance().getUserSetting();
        accountLayout.setValueData(userSettingBean.alipayAccount,getString(R.string.hint_input_zfb_account),1);
        nameLayout.setValueData(userSettingBean.alipayName,getString(R.string.hint_input_zfb_name),1);
        qqLayout.setValueData(userSettingBean.qq,getString(R.string.hint_input_qq),2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initData, so the manager stops calling into this destroyed
        // page.
        UserSettingManager.getInstance().removeListener(this);
    }
}
