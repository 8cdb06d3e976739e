/*
 * Collects a phone number and a security code, either to release the current number or to bind a
 * new one. The mode comes from the number passed to the constructor: a non-empty number means the
 * old number is being confirmed, and an empty or null one means a new number is bound. The title,
 * hint, tip visibility and security code view all follow that flag. The confirm button passes the
 * number, code and flag to OnUpdatePhoneListener.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.view.securitycode.SecurityCodeForUpdatePhoneView;
import com.yxxinglin.xzid5411.R;

/**
 * 修改手机号和绑定手机号
 */
public class UpdatePhoneDialog extends BaseDialog {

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
    private SecurityCodeForUpdatePhoneView securityCodeView;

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
     * 用户原有电话号码
     */
    private String phone;
    private String tipText;

    private OnUpdatePhoneListener listener;

    public UpdatePhoneDialog(Context context, String phone,
                             OnUpdatePhoneListener listener) {
        super(context);
        this.listener = listener;
        this.phone = phone;
        // For example, null or "" gives bindPhone true, and any non-empty number gives false.
        this.bindPhone = TextUtils.isEmpty(this.phone);
    }

    @Override
    public void bindViews(View rootView) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        titleText = (TextView) rootView.findViewById(R.id.dlg_title);
        unwrapTipText = (TextView) rootView.findViewById(R.id.unwrap_tip_tv);
        // In release mode the tip is shown; in bind mode it starts hidden, though a stored tip
        // applied afterward shows it again.
        if (!bindPhone) {
            titleText.setText(R.string.dlg_update_phone_unbind);
            unwrapTipText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.dlg_update_phone_new);
            unwrapTipText.setVisibility(View.GONE);
        }

        // 输入手机号
        phoneInput = (EditText) rootView.findViewById(R.id.dlg_input_phone);
        phoneInput.setText(phone);
        if (!bindPhone) {
            phoneInput.setHint(R.string.dlg_input_old_phone);
        } else {
            phoneInput.setHint(R.string.dlg_update_new_phone);
        }
        // Reapplies a tip that was given before the views existed, when setTip could only store
        // it. It runs after the visibility choice above, so a stored tip is visible in either
        // mode.
        setTip(tipText);

        sureText = (TextView) rootView.findViewById(R.id.dlg_sure);

        // 验证码
        securityInput = (EditText) rootView.findViewById(R.id.dlg_input_security);
        // 验证码控件
        securityCodeView = (SecurityCodeForUpdatePhoneView) rootView.findViewById(R.id.dlg_get_security);
        securityCodeView.setPhoneEt(phoneInput);
        // The view is told which mode is active through the same bind flag.
        securityCodeView.setNext(bindPhone);
        int textColor = context.getResources().getColor(R.color.common_black);
        ActivityUtils.setTextColor(phoneInput, textColor);
        ActivityUtils.setTextColor(securityInput, textColor);
        Selection.setSelection(phoneInput.getEditableText(), phoneInput.length());

        // Unlike the close button, a valid submission does not dismiss the dialog here; it stays
        // open while the listener acts on the submission.
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                // The number is checked first, and a failure at either check returns before
                // anything is submitted.
                if (!ActivityUtils.checkPhone(phoneInput)) {
                    // 不符合规则
                    phoneInput.setFocusable(true);
                    phoneInput.setFocusableInTouchMode(true);
                    return;
                }

                if (!ActivityUtils.checkSecurityCode(securityInput)) {
                    phoneInput.setFocusable(true);
                    phoneInput.setFocusableInTouchMode(true);
                    return;
                }

                String code = securityInput.getText().toString();
                KeyboardUtils.hideSoftInput(context, phoneInput);
                if (ValidityUtils.isValid(listener)) {
                    listener.onSubmit(phone, code, bindPhone);
                }
            }
        });

        // 关闭按钮
        rootView.findViewById(R.id.dlg_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValidityUtils.isValid(listener)) {
                            listener.onCancel();
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Empty or null tips are ignored and leave any earlier tip in place. Before the views are
     * bound the tip is only stored; afterwards it is also shown at once and forces the tip view
     * visible.
     */
    public void setTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        this.tipText = tip;
        if (unwrapTipText != null) {
            unwrapTipText.setVisibility(View.VISIBLE);
            unwrapTipText.setText(tip);
        }
    }

    /**
     * Replaces the listener given to the constructor; the new one is used on the next button tap.
     */
    public void setListener(OnUpdatePhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_update_phone;
    }


    public interface OnUpdatePhoneListener {

        /**
         * 取消修改
         */
        void onCancel();

        /**
         * 提交修改
         *
         * @param phone
         * @param securityCode 验证码
         * @param isBindPhone 绑定手机
         */
        void onSubmit(String phone, String securityCode, boolean isBindPhone);
    }
}
