/*
 * Shows an image security code fetched from a URL built from the base address, the account and the
 * device number, and passes the typed code with the account to OnVerifyListener. The image is
 * reloaded with a fresh URL when it is tapped or when refreshVerifyCode is called. The
 * constructor's flag decides whether the account is sent as a user id or as a phone number, and
 * also whether submitting closes the dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.AppConfig;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

public class VerifyCodeDialog extends BaseDialog {

    /**
     * 输入验证码
     */
    private EditText verifyCodeInput;
    /**
     * 验证码图片
     */
    private ImageView verifyImg;

    /**
     * 提交按钮
     */
    private TextView sureText;

    /**
     * 账号 或 userId
     */
    private String account;

    /**
     * 验证码url
     */
    private String baseUrl;

    /**
     * 是否使用 userId 获取验证码url
     */
    private boolean useUserId;

    private OnVerifyListener listener;

    /**
     * 构造器
     *
     * @param context
     * @param phone
     * @param baseUrl
     */
    public VerifyCodeDialog(Context context, String phone, String baseUrl) {
        // By default the account is sent as a phone number.
        this(context, phone, baseUrl, false);
    }

    /**
     * 构造器
     *
     * @param context
     * @param phone
     * @param baseUrl
     * @param useUserId
     */
    public VerifyCodeDialog(Context context, String phone, String baseUrl, boolean useUserId) {
        super(context);
        this.account = phone;
        this.baseUrl = baseUrl;
        this.useUserId = useUserId;
    }

    /**
     * Builds base + "/?v=" + current time in milliseconds + "&phone=" or "&userId=" + account +
     * "&deviceNo=" + device number. For example, base "/captcha", time 1000, account "abc" and
     * device "d1" give "/captcha/?v=1000&phone=abc&deviceNo=d1". The time gives each call a
     * different URL, so each reload requests a new address.
     */
    private String buildVerifyUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("/?v=");
        sb.append(System.currentTimeMillis());
        if (useUserId) {
            sb.append("&userId=");
        } else {
            sb.append("&phone=");
        }
        sb.append(account);
        sb.append("&deviceNo=");
        sb.append(AppConfig.getInstance().deviceNo);
        return sb.toString();
    }

    @Override
    public void bindViews(View rootView) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 输入验证码
        verifyCodeInput = (EditText) rootView.findViewById(R.id.dlg_input_verify_code);
        // 验证图片
        verifyImg = (ImageView) rootView.findViewById(R.id.dlg_get_verify_img);
        String url = buildVerifyUrl();
        ImageDisplayHelper.displayImage(url, verifyImg, ImageDisplayHelper.createTransparentOptions());
        verifyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVerifyCode();
            }
        });
        sureText = (TextView) rootView.findViewById(R.id.dlg_sure);
        sureText.setText(R.string.dlg_commit);
        // 提交按钮
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, and an empty code returns without calling the
                // listener.
                String code = verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    verifyCodeInput.setFocusable(true);
                    verifyCodeInput.setFocusableInTouchMode(true);
                    return;
                }
                if (ValidityUtils.isValid(listener)) {
                    listener.onVerify(account, code);
                }
                // In phone mode the dialog stays open after submitting; only user-id mode
                // dismisses here.
                if (useUserId) {
                    dismiss();
                }
            }
        });
        // 关闭按钮
        rootView.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 刷新验证码
     */
    public void refreshVerifyCode() {
        // Does nothing until the views are bound, since the image view is set only then.
        if (verifyImg != null) {
            String url = buildVerifyUrl();
            ImageDisplayHelper.displayImage(url, verifyImg, ImageDisplayHelper.createTransparentOptions());
        }
    }

    /**
     * With no listener set, a submitted code is still checked for emptiness but goes nowhere.
     */
    public void setListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_verify;
    }

    public interface OnVerifyListener {

        void onVerify(String account, String code);
    }
}
