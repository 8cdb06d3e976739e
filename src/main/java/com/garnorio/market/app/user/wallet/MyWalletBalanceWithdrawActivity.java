/*
 * Runs the withdrawal screen for the spending-money balance. On ready it fetches the withdrawable
 * balance and shows it. The account, real name and QQ fields are filled from the user settings
 * listener. The amount field is reformatted on each edit, and the commit click checks the fields
 * and the amount before sending a withdraw request. Error 1204 from the balance fetch shows a
 * bind-phone dialog, and the activity result of that flow either reloads the screen or closes it.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.UserSettingBean;
import com.garnorio.market.bean.user.WithdrawInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.WithdrawInfoRequest;
import com.garnorio.market.network.protocols.user.wallet.WithdrawRequest;
import com.garnorio.market.observer.user.UserBalanceManager;
import com.garnorio.market.observer.user.UserSettingManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.ItemInputTextLayout;
import com.garnorio.market.widget.user.ItemTwoTextLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 我的钱包-零花钱-提现界面
 */

public class MyWalletBalanceWithdrawActivity extends BaseLoadingActivity
        implements TextWatcher, UserBalanceManager.BalanceListener, UserSettingManager.SettingListener {

    // 提现到谁
    private ItemTwoTextLayout accountLayout, nameLayout, qqLayout;

    // 提现的金额输入框
    private ItemInputTextLayout chargeLayout;
    // 显示可提现金额
    private TextView canChargeNumText;
    /**
     * Opens the Alipay screen with false, while error 1301 in the balance fetch opens it with
     * true.
     */
    private TextView changeText;

    /**
     * Set only by a successful withdraw info fetch; showWithdrawAmount compares it against 50.
     */
    private double balance;

    /**
     * Commit button; its click runs the checks in onClick and may call submitWithdraw.
     */
    private TextView commitText;

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_user_wallet_balance_withdraw;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet_balance_withdraw;
    }

    @Override
    protected void onPreLoading() {
        accountLayout = (ItemTwoTextLayout) findViewById(R.id.activity_user_wallet_balance_withdraw_account_layout);
        nameLayout = (ItemTwoTextLayout) findViewById(R.id.activity_user_wallet_balance_withdraw_name_layout);
        qqLayout = (ItemTwoTextLayout) findViewById(R.id.activity_user_wallet_balance_withdraw_qq_layout);
        chargeLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_wallet_balance_withdraw_charge_layout);
        canChargeNumText = (TextView) findViewById(R.id.activity_user_wallet_balance_withdraw_can_charge_num);
        // 修改按钮
        changeText = (TextView) findViewById(R.id.activity_user_balance_widthdraw_change);
        changeText.setOnClickListener(this);
        // 提现
        commitText = (TextView) findViewById(R.id.activity_user_wallet_balance_withdraw_commit);
        commitText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_balance_withdraw);
        // 提现账号
        accountLayout.setTitle(getString(R.string.text_user_zfb_account));
        // 提现账号的真实姓名
        nameLayout.setTitle(getString(R.string.text_user_zfb_name));
        // 绑定提现人的QQ号
        qqLayout.setTitle(getString(R.string.text_user_zfb_qq));
        // 提现数量
        chargeLayout.setTitle(getString(R.string.text_user_balance_withdraw_num));
        // The field starts at "0", so typing a digit such as 5 gives "05", which afterTextChanged
        // turns into "5".
        chargeLayout.setValueData("0", getString(R.string.hint_input_recharge_num), InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Only digits and '.' can be typed, so afterTextChanged only has to deal with dot
        // placement and leading zeros.
        chargeLayout.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        chargeLayout.addTextWatcher(this);
        chargeLayout.setFocusable(true);
        chargeLayout.setFocusableInTouchMode(true);
        chargeLayout.requestFocus();

        // Both listeners are added here and removed in onDestroy. The settings listener is what
        // fills the account, name and QQ fields that onClick requires.
        UserSettingManager.getInstance().addListener(this);
        UserBalanceManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // 拉去零花钱
        new WithdrawInfoRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // 成功获取到余额
                ResponseData responseData = (ResponseData) data;
                // The payload is the withdraw info; its balance text must parse as a number.
                balance = Double.parseDouble(((WithdrawInfoBean) responseData.data).balance);
                // The screen shows the amount before onHide is called.
                showWithdrawAmount(balance);
                onHide();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (!isFinishing()) {
                    // Whatever branch runs, onLoadFail and the error toast follow for every
                    // failure code, including 1209, which has already called finish().
                    if (errorCode == 1301) {
                        // 未绑定支付宝
                        UserModuleUtils.startMyZfbActivity(activity, true);
                    } else if (errorCode == 1209) {
                        finish();
                    } else if (errorCode == 1204) {
                        showBindPhoneDialog();
                    }
                    onLoadFail();
                    ToastUtils.showToast(activity, errorMsg);
                }
            }
        }).execute();
    }

    private void showWithdrawAmount(double amount) {
        // The check is strictly greater than 50, so a balance of exactly 50 shows the not-enough
        // text, not the amount.
        if (balance > 50) {
            canChargeNumText.setText(getString(R.string.text_formatted_withdraw, String.valueOf(amount)));
        } else {
            canChargeNumText.setText(R.string.text_withdraw_not_enough);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.activity_user_balance_widthdraw_change) {
            UserModuleUtils.startMyZfbActivity(activity, false);
        } else if (id == R.id.activity_user_wallet_balance_withdraw_commit) {
            // The three fields are checked in order (account, name, QQ), and only the first empty
            // one is reported.
            String account = accountLayout.getValueText().getText().toString();
            String name = nameLayout.getValueText().getText().toString();
            String qq = qqLayout.getValueText().getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToast(activity, R.string.toast_aliPay_account_error);
            } else if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(activity, R.string.toast_aliPay_account_name_error);
            } else if (TextUtils.isEmpty(qq)) {
                ToastUtils.showToast(activity, R.string.toast_aliPay_qq_error);
            } else {
                double value;
                try {
                    // An empty or malformed amount such as "." makes parseDouble throw, and the
                    // catch below shows the input-error toast.
                    value = Double.parseDouble(chargeLayout.getValue().toString());
                    //最多单次提现500
                    if (value > 500d || value < 50d) {
                        ToastUtils.showToast(activity, R.string.toast_input_num_large);
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(activity, R.string.toast_input_num_error);
                    return;
                }
                showLoadingDialog(getString(R.string.dlg_commit_with_draw_info));
                // The amount goes out as String.valueOf of the parsed double, so typed "120.50" is
                // sent as "120.5".
                submitWithdraw(account, name, qq, String.valueOf(value));
            }
        }
    }


    /**
     * 提现请求的account 为提现账号
     * name 提现账号的真实名字
     * qq 联系人QQ号
     */
    private void submitWithdraw(String account, String name, String qq, String value) {
        // On success the server's data string is shown as a toast and the screen closes. On
        // failure only the error message is shown. onFinish hides the loading dialog that onClick
        // opened just before this call.
        new WithdrawRequest(activity, account, name, qq, value, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                //通报用户成功提现
                ResponseData responseData = (ResponseData) data;
                ToastUtils.showToast(activity, (String) responseData.data);
                //关闭提现页面
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                ToastUtils.showToast(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        }).execute();
    }

    @Override
    public void onUserSettingChanged() {
        //用户支付宝信息回调监听
        UserSettingBean userSettingBean = UserSessionManager.getInstance().getUserSetting();
        // Overwrites whatever is in the three fields each time the settings change.
        accountLayout.setValue(userSettingBean.alipayAccount);
        nameLayout.setValue(userSettingBean.alipayName);
        qqLayout.setValue(userSettingBean.qq);
    }

    //----------------------------------充值输入过滤
    private boolean isFormatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 监听输入框文本并格式化
     */
    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below fires afterTextChanged again, and this flag makes that nested call
        // return at once.
        if (isFormatting) {
            return;
        }
        isFormatting = true;
        //修改后的内容
        StringBuffer on = new StringBuffer();
        String editTextStr = s.toString();
        // Only the part before the first dot and the first two digits after it are kept, and any
        // later dots are dropped. For example "1.2.3" splits into ["1","2","3"] and becomes "1.2",
        // while "012.345" becomes "012.34".
        if (editTextStr.contains(".")) {
            String[] editTextStrs = editTextStr.split("\\.");
            for (int i = 0, length = editTextStrs.length; i < length; i++) {
                String editText = editTextStrs[i];
                if (i == 0) {
                    on.append(editText).append(".");
                    isFormatting = true;
                    continue;
                }
                // 只允许小数点后两位
                if (i == 1) {
                    if (editText.length() > 2) {
                        on.append(editText.substring(0, 2));
                        isFormatting = true;
                    } else {
                        on.append(editText);
                    }
                }
            }
        } else {
            on.append(editTextStr);
        }

        // Only one leading zero is removed per pass, and the length check keeps a lone "0". For
        // example "012.34" becomes "12.34", and "00" becomes "0".
        if (on.length() > 1 && on.toString().startsWith("0")) {
            //去除以0开头得
            on.delete(0, 1);
            isFormatting = true;
        }
        // For example ".5" splits into ["","5"], becomes ".5", and is then turned into "0.5".
        if (on.toString().startsWith(".")) {
            //第一格式点 补齐0
            on.replace(0, 0, "0");
            isFormatting = true;
        }

        // isFormatting was set to true at the start of this method, so the text is always
        // rewritten with the built result here.
        if (isFormatting) {
            //有改变得 进行赋值显示
            s.replace(0, s.length(), on);
        }

        isFormatting = false;
    }

    /**
     * 界面刷新触发的回调
     */
    @Override
    public void onRefresh() {
        //显示正在加载界面
        onShow();
        //重新加载数据
        onActivityReady(activity);
    }

    /**
     * 显示绑定手机号对话框
     */
    public void showBindPhoneDialog() {
        // The dialog is shown 500 ms later. It can't be cancelled, so the user must either close
        // it, which finishes the activity, or go to the info screen.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                NoticeDialog dialog = new NoticeDialog(activity)
                        .setTitle(getString(R.string.dlg_notice))
                        .setNotice(getString(R.string.dlg_notice_bind_phone))
                        .setSureText(getString(R.string.dlg_notice_bind_phone_2))
                        .setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request code 1 and the "bind_phone" tag go to the info screen,
                                // and code 1 is what onActivityResult checks.
                                UserModuleUtils.startMyInfoActivity(MyWalletBalanceWithdrawActivity.this, 1, "bind_phone");
                            }
                        });
                dialog.setCancelable(false);
                DialogManager.getInstance().showDialog(activity, dialog);
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            // -1 is Activity.RESULT_OK. After a successful bind the dialogs are dismissed and
            // loading is retried; any other result closes the screen.
            if (-1 == resultCode) {
                DialogManager.getInstance().dismissAll(activity);
                onRetry();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSettingManager.getInstance().removeListener(this);
        UserBalanceManager.getInstance().removeListener(this);
    }
}
