/*
 * Asks the user for a phone number and a security code before posting, and hands the request for a
 * code to a SecurityCodePostView that is wired to the phone field. The tip, bind flag and subject
 * type are plain fields read only while the views are bound, so their setters take effect only if
 * called before that. Results reach the caller through OnPostValidateListener in two ways: the
 * confirm button validates both inputs and calls onSubmit, and the code view's own validation
 * result is forwarded as onValidated. Either path then dismisses the dialog, and the close button
 * reports onCancel.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.cmmunity.ValidateResult;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.view.securitycode.SecurityCodePostView;
import com.yxxinglin.xzid5411.R;

/**
 * 发帖前验证手机号
 */
public class PostValidatePhoneDialog extends BaseDialog {

    /**
     * 输入手机号
     */
    private EditText phoneInput;
    /**
     * 输入验证码
     */
    private EditText securityInput;
    /**
     * 获取验证码
     */
    private SecurityCodePostView postSecurityView;
    /**
     * 标题
     */
    private TextView titleText;
    private TextView unwrapTipText;
    /**
     * 确定
     */
    private TextView sureText;
    /**
     * 绑定手机号标志
     */
    private boolean bindPhone;
    /**
     * type
     */
    private String subjectType;
    /**
     * 用户原有电话号码
     */
    private String phone;
    private String tipText;

    /**
     * Receives the submit, validation and cancel events; each call is guarded by a null or
     * validity check before use.
     */
    private OnPostValidateListener listener;

    public PostValidatePhoneDialog(Context context, String phone, OnPostValidateListener listener) {
        super(context);
        this.listener = listener;
        this.phone = phone;
    }

    public void setTip(String tip) {
        tipText = tip;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    @Override
    public void bindViews(View rootView) {
        // Clearing this window flag lets the soft keyboard work with the text inputs inside the
        // dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        titleText = (TextView) rootView.findViewById(R.id.dlg_title);
        unwrapTipText = (TextView) rootView.findViewById(R.id.unwrap_tip_tv);
        // An empty or null tip leaves the layout's own text in place.
        if (!TextUtils.isEmpty(tipText)) {
            unwrapTipText.setText(tipText);
        }
        // 输入手机号
        phoneInput = (EditText) rootView.findViewById(R.id.dlg_input_phone);
        // A known number is shown read-only and centered, without the input background, so only
        // the security code is typed; with no number the field stays editable.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setEnabled(false);
            phoneInput.setGravity(Gravity.CENTER);
            phoneInput.setBackgroundDrawable(null);
        }
        sureText = (TextView) rootView.findViewById(R.id.dlg_sure);
        // 验证码
        securityInput = (EditText) rootView.findViewById(R.id.dlg_input_security);
        // 验证码控件
        postSecurityView = (SecurityCodePostView) rootView.findViewById(R.id.dlg_get_security);
        postSecurityView.setPhoneEt(phoneInput);
        postSecurityView.setBindPhoneFlag(bindPhone);
        postSecurityView.setSubjectType(subjectType);
        // Only onValidated from the code view is used here, and its onSubmit and onCancel are
        // ignored. The dialog is dismissed only when a caller listener exists.
        postSecurityView.setOnValidatePhoneAction(new OnPostValidateListener() {
            @Override
            public void onSubmit(String phone, String text) {
            }

            @Override
            public void onValidated(ValidateResult result) {
                if (listener != null) {
                    listener.onValidated(result);
                    dismiss();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        int textColor = context.getResources().getColor(R.color.common_black);
        ActivityUtils.setTextColor(phoneInput, textColor);
        ActivityUtils.setTextColor(securityInput, textColor);
        // Puts the cursor after any prefilled number.
        Selection.setSelection(phoneInput.getEditableText(), phoneInput.length());
        sureText.setText(getContext().getResources().getString(R.string.text_gift_verification));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                // The number is checked before the code, so a tap that fails returns at the first
                // bad field and nothing is submitted.
                if (!ActivityUtils.checkPhone(phoneInput)) {
                    // 不符合规则
                    phoneInput.setFocusable(true);
                    phoneInput.setFocusableInTouchMode(true);
                    return;
                }
                if (!ActivityUtils.checkSecurityCode(securityInput)) {
                    securityInput.setFocusable(true);
                    securityInput.setFocusableInTouchMode(true);
                    return;
                }
                String code = securityInput.getText().toString();
                // The keyboard is hidden before the listener is called, and the dialog closes
                // after onSubmit whether or not a listener is set.
                KeyboardUtils.hideSoftInput(context, phoneInput);
                if (ValidityUtils.isValid(listener)) {
                    listener.onSubmit(phone, code);
                }
                dismiss();
            }
        });
        // 关闭按钮
        rootView.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is reported before the dialog closes; without a listener the button just
                // closes it.
                if (ValidityUtils.isValid(listener)) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_post_validate_phone;
    }

    /**
     * 接口回调
     */
    public interface OnPostValidateListener {
        /**
         * 提交
         *
         * @param phone
         * @param code
         */
        void onSubmit(String phone, String code);

        /**
         * 校验结束
         */
        void onValidated(ValidateResult validateResult);

        /**
         * 取消验证
         */
        void onCancel();
    }
}
