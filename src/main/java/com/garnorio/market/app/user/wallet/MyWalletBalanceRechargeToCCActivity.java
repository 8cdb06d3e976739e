/*
 * Converts part of the wallet balance into CC by a whole-number amount, confirmed with a
 * verification code. On ready, RechargeInfoRequest fills in the usable balance and the bound
 * phone. If the server returns 1204, a dialog leads to the profile page, and its result either
 * reloads this page or closes it. Submitting parses the amount, sends it with the code, refreshes
 * the shared balance through UserBalanceManager and finishes the page.
 */
package com.garnorio.market.app.user.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.wallet.BalanceInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.observer.user.UserBalanceManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.BalanceRechargeRequest;
import com.garnorio.market.network.protocol.user.wallet.RechargeInfoRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.securitycode.SecurityCodeForBalanceRechargeCCView;
import com.garnorio.market.widget.user.ItemInputTextLayout;
import com.garnorio.market.widget.user.ItemTwoTextLayout;
import com.yxxinglin.xzid5411.R;

/**
 * Description: 余额充值到 CC
 */

public class MyWalletBalanceRechargeToCCActivity extends BaseLoadingActivity {

    private ItemTwoTextLayout moneyLayout, phoneLayout;
    private ItemInputTextLayout numLayout;
    private EditText securityCodeEt;
    private SecurityCodeForBalanceRechargeCCView securityCodeView;
    private TextView submitBtn;

    /**
     * 余额中可以使用的账户值
     */
    private double canUseMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet_balance_recharge_cc;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_user_wallet_balance_recharge_cc_layout;
    }

    @Override
    protected void onPreLoading() {
        moneyLayout = (ItemTwoTextLayout) findViewById(R.id.activity_user_balance_recharge_cc_money_layout);
        numLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_balance_recharge_cc_num_layout);
        phoneLayout = (ItemTwoTextLayout) findViewById(R.id.activity_user_balance_recharge_cc_phone_layout);
        securityCodeEt = (EditText) findViewById(R.id.activity_user_balance_recharge_cc_security_code);
        securityCodeView = (SecurityCodeForBalanceRechargeCCView) findViewById(R.id.activity_user_balance_recharge_cc_get_security);
        // The code view is tied to the phone row's value view, which is filled only after the info
        // loads.
        securityCodeView.setPhoneEt(phoneLayout.getValueText());
        submitBtn = (TextView) findViewById(R.id.activity_user_balance_recharge_cc_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_user_balance_to_cc);
        moneyLayout.setTitle(getString(R.string.text_user_balance_to_cc_can_use_money));
        numLayout.setTitle(getString(R.string.text_user_balance_to_cc_cc_num));
        // The count field accepts digits only, and setMaxLength(6) allows at most six of them. The
        // parsed value therefore always fits in an int; 999999 is the largest.
        numLayout.setValueData("", getString(R.string.hint_input_recharge_cc_num), InputType.TYPE_CLASS_NUMBER);
        numLayout.setMaxLength(6);
        phoneLayout.setTitle(getString(R.string.text_user_balance_to_cc_phone));
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        RechargeInfoRequest request = new RechargeInfoRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // Stored in canUseMoney and shown with String.valueOf; for example, 12.0 displays
                // as "12.0".
                canUseMoney = ((BalanceInfoBean) responseData.data).balance;
                moneyLayout.setValue(String.valueOf(canUseMoney));
                phoneLayout.setValue(((BalanceInfoBean) responseData.data).phone);
                // onHide reveals the form only after both values are set.
                onHide();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // 需要绑定手机号
                if (1204 == errorCode) {
                    showBindPhoneDialog();
                }
                // The mask switches to its failure view on every failure, whether or not the bind
                // dialog is shown.
                onLoadFail();
            }
        });
        request.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.activity_user_balance_recharge_cc_btn) {
            // 充值值
            int rechargeNum;
            try {
                // Any failure to read or parse the value lands in the catch and shows the same
                // toast as a zero or negative amount. For example, "" and "0" both show it.
                Object obj = numLayout.getValue();
                String textNum = obj.toString();
                rechargeNum = Integer.parseInt(textNum);
                if (rechargeNum <= 0) {
                    ToastUtils.showToast(activity, R.string.toast_recharge_num_error);
                    return;
                }
            } catch (Exception e) {
                ToastUtils.showToast(activity, R.string.toast_recharge_num_error);
                return;
            }
            // The amount is sent as a plain decimal string; for example, input "050" parses to 50
            // and is sent as "50".
            String useBalance = String.valueOf(rechargeNum);
            // The code is sent as typed, with no empty check here.
            String securityCode = securityCodeEt.getText().toString();
            // Shown here and hidden in the request's onFinish, after success or failure.
            showLoadingDialog(getString(R.string.dlg_commit_order_ing));
            // 提交充值
            submitRecharge(useBalance, securityCode);
        }
    }

    /**
     * 提交充值
     *
     * @param useBalance   用户要消耗的余额值
     * @param securityCode 验证码
     */
    private void submitRecharge(String useBalance, String securityCode) {
        BalanceRechargeRequest request = new BalanceRechargeRequest(activity, useBalance, securityCode, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // The response data is a message string, shown as a toast.
                ToastUtils.showToast(activity, (String) responseData.data);
                // 刷新用户资产
                UserBalanceManager.getInstance().refresh();
                finish();
            }

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // On failure the page stays open with its inputs intact.
                ToastUtils.showToast(activity, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        });
        request.execute();
    }

    /***
     * 显示手机号码未绑定提示框
     */
    public void showBindPhoneDialog() {
        // The dialog is posted with a 500 ms delay rather than shown at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                NoticeDialog noticeDialog = new NoticeDialog(activity);
                noticeDialog.setTitle(getString(R.string.dlg_notice))
                        .setNotice(getString(R.string.dlg_notice_bind_phone))
                        .setSureText(getString(R.string.dlg_notice_bind_phone_2))
                        .setCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing the dialog finishes the page.
                                finish();
                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the profile page with request code 1 and "bind_phone".
                                // onActivityResult handles its return.
                                UserModuleUtils.startMyInfoActivity(MyWalletBalanceRechargeToCCActivity.this, 1, "bind_phone");
                            }
                        });
                // Not cancelable, so back does not dismiss it; the user must close it or go to
                // bind.
                noticeDialog.setCancelable(false);
                DialogManager.getInstance().showDialog(activity, noticeDialog);
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the bind-phone page is handled. RESULT_OK dismisses the dialogs
        // and reloads the info; any other result closes this page.
        if (1 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                DialogManager.getInstance().dismissAll(this);
                reload();
            } else {
                finish();
            }
        }
    }

}
