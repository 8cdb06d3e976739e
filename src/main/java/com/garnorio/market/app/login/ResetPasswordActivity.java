/*
 * Lets a user set a new password from a phone number, a verification code and the new password
 * typed twice. Input checks run in a fixed order and the first failing one ends the click; only
 * when both passwords match is ResetPasswordTask started. Its callback shows a loading dialog
 * while the request runs, toasts the result, closes the page on success and clears the stored task
 * at the end. The code button is given the phone field when the layout is set up.
 */
package com.garnorio.market.app.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.ResetPasswordTask;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.view.securitycode.SecurityCodeView;
import com.yxxinglin.xzid5411.R;

/**
 * 重置密码界面
 */
public class ResetPasswordActivity extends BaseActionbarActivity {

    /**
     * 手机号码
     */
    private EditText phoneInput;
    /**
     * 验证码
     */
    private EditText codeInput;
    /**
     * 获取验证码按钮
     */
    private SecurityCodeView securityCodeView;

    /**
     * 密码
     */
    private EditText pwdInput;
    /**
     * 密码可见控制按钮
     */
    private ImageView pwdScanView;
    /**
     * 密码二次输入
     */
    private EditText pwdSecondInput;
    /**
     * 密码可见控制按钮
     */
    private ImageView pwdSecondScanView;

    /**
     * 重置密码按钮
     */
    private TextView resetButton;

    /**
     * 重置密码任务
     */
    private ResetPasswordTask resetTask;

    @Override
    protected void initLayout() {
        phoneInput = (EditText) findViewById(R.id.activity_reset_password_phone);
        codeInput = (EditText) findViewById(R.id.activity_reset_password_code);
        pwdInput = (EditText) findViewById(R.id.activity_reset_password_pwd);
        pwdSecondInput = (EditText) findViewById(R.id.activity_reset_password_pwd_second);
        pwdScanView = (ImageView) findViewById(R.id.activity_reset_password_scan);
        pwdSecondScanView = (ImageView) findViewById(R.id.activity_reset_password_scan_second);
        securityCodeView = (SecurityCodeView) findViewById(R.id.activity_reset_password_get_code);
        // Gives the code button the phone input field.
        securityCodeView.setPhoneEt(phoneInput);

        int color = getResources().getColor(R.color.common_black);
        ActivityUtils.setTextColor(phoneInput, color);
        ActivityUtils.setTextColor(codeInput, color);
        ActivityUtils.setTextColor(pwdInput, color);
        ActivityUtils.setTextColor(pwdSecondInput, color);

        ActivityUtils.bindPasswordToggle(pwdScanView, pwdInput);
        ActivityUtils.bindPasswordToggle(pwdSecondScanView, pwdSecondInput);

        resetButton = (TextView) findViewById(R.id.activity_reset_password_btn);
        // The reset button is handled in this activity's onClick.
        resetButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_forgot_password);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_reset_password_btn:
                // Order is phone, code, first password, second password; a later field is not
                // checked while an earlier one fails.
                if (!ActivityUtils.checkPhone((TextView) phoneInput)) {
                    return;
                }
                String phone = phoneInput.getText().toString();

                if (!ActivityUtils.checkSecurityCode(codeInput)) {
                    return;
                }
                String code = codeInput.getText().toString();

                if (!ActivityUtils.checkInput(pwdInput)) {
                    return;
                }
                String pwd = pwdInput.getText().toString();

                if (!ActivityUtils.checkInput(pwdSecondInput)) {
                    return;
                }
                String pwdSecond = pwdSecondInput.getText().toString();

                // Compared only after both fields pass checkInput; for example "abc123" against
                // "abc124" shows the mismatch toast and sends nothing.
                if (!pwd.equals(pwdSecond)) {
                    ToastUtils.showToast(activity, R.string.toast_password_not_uniform);
                    return;
                }

                requestReset(phone, code, pwd);
                break;
            default:
                break;
        }
    }


    private void requestReset(String phone, String code, String pwd) {
        // The task is kept in resetTask while it runs and set back to null in onFinish.
        resetTask = new ResetPasswordTask(activity, phone, code, pwd, new NetworkCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opens when the request starts, not when the button is
                // pressed.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Callbacks can arrive after the user has left the page; the isFinishing checks
                // skip toasts and dialog work then.
                if (!isFinishing()) {
                    // 提示重置成功
                    ToastUtils.showToast(activity, R.string.toast_reset_pwd_success);
                    // 关闭当前页面
                    finish();
                }
            }

            @Override
            public void onFailure(int failCode, String msg) {
                super.onFailure(failCode, msg);
                if (!isFinishing()) {
                    ToastUtils.showToast(activity, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    // 隐藏进度条
                    hideLoadingDialog();
                }
                // Cleared whether or not the page is finishing.
                resetTask = null;
            }
        });
        resetTask.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }
}
