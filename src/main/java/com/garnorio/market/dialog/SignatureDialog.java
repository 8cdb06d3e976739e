/*
 * Edits a community signature capped at 20 characters and shows how many characters remain as the
 * user types. The constructor trims the incoming text to 20 characters, and the text watcher
 * enforces the cap on every edit. The confirm button hands the current text to OnSignatureListener
 * and then dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 社区签名设置弹框
 */
public class SignatureDialog extends BaseDialog {

    private OnSignatureListener listener;

    private String signature;

    public SignatureDialog(Context context, String signature, OnSignatureListener listener) {
        super(context);
        this.listener = listener;
        // Trimming here keeps the later cursor position within the field; for example, a
        // 25-character value becomes its first 20 characters.
        this.signature = signature.length() > 20 ? signature.substring(0, 20) : signature;
    }

    @Override
    public void bindViews(View rootView) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText signatureInput = (EditText) rootView.findViewById(R.id.dlg_input_signature);
        final TextView numView = (TextView) rootView.findViewById(R.id.dlg_input_signature_num);
        ActivityUtils.setTextColor(signatureInput,
                context.getResources().getColor(R.color.common_black));

        // 当个性签名的输入字符改变的时候，剩余字符个数改变
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String signature = s.toString();
                // The byte count in the platform default charset, UTF-8 on Android, only gates the
                // cut. For example, 10 Chinese characters take 30 bytes but are 10 characters
                // long, so nothing is cut, while 25 ASCII characters are cut back to 20.
                if (signature.getBytes().length > 20) {
                    if (s.length() > 20) {
                        // Deleting re-enters this watcher, but the second pass finds 20 characters
                        // and cuts nothing more.
                        s.delete(20, s.length());
                    }
                }
                // The remaining count is 20 minus the character length, so 20 characters show 0
                // and an empty field shows 20.
                numView.setText(20 - s.length() + "");
            }
        });
        // The text is set after the watcher is added so the counter is filled in for the initial
        // text.
        signatureInput.setText(signature);
        Selection.setSelection(signatureInput.getEditableText(), signature.length());
        // 提交按钮
        rootView.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = signatureInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, R.string.toast_signature_is_null);
                }
                // 隐藏软键盘
                KeyboardUtils.hideSoftInput(context, signatureInput);
                // The listener receives the text as typed, and the dialog closes whether or not a
                // listener is set.
                if (ValidityUtils.isValid(listener)) {
                    listener.onSignatureConfirm(content);
                }
                dismiss();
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

    @Override
    public int getLayoutId() {
        return R.layout.dlg_update_signature;
    }

    public interface OnSignatureListener {
        void onSignatureConfirm(String signature);
    }
}
