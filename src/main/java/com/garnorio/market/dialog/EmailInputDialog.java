/*
 * Edits an email address with a live character counter and passes the accepted value to an
 * OnEmailListener. bindViews installs the counter watcher, then prefills the field, wires the
 * clear button and sets the confirm and close handlers. Confirm keeps the dialog open while
 * ActivityUtils.checkEmail rejects the text; otherwise it hides the keyboard, reports the email
 * and dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.common.KeyboardUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 输入邮箱的对话框
 */
public class EmailInputDialog extends com.garnorio.core.dialog.BaseDialog {
    private OnEmailListener listener;

    private String initialEmail;

    public EmailInputDialog(Context context, String initalEmail, OnEmailListener listener) {
        super(context);
        this.listener = listener;
        this.initialEmail = initalEmail;
    }

    @Override
    public void bindViews(View view) {
        // Clearing this window flag lets the email field work with the soft keyboard normally.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText emailEdit = (EditText) view.findViewById(R.id.dlg_input_email_et);
        final View clearView = view.findViewById(R.id.dlg_input_clear);
        final TextView emailNumText = (TextView) view.findViewById(R.id.dlg_input_email_num);

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emailNumText.setText(String.valueOf(s.length()));
            }
        });

        emailEdit.setText(initialEmail);
        // Places the cursor after the last prefilled character.
        Selection.setSelection(emailEdit.getEditableText(), initialEmail.length());

        ActivityUtils.setTextColor(emailEdit, context.getResources().getColor(R.color.common_black));
        ActivityUtils.bindClearButton(clearView, emailEdit);
        ActivityUtils.bindClearVisibility(clearView, emailEdit);

        // 确定按钮
        view.findViewById(R.id.dlg_sure).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The text is read before validation, and this same string is what the listener
                // receives.
                String email = emailEdit.getText().toString();
                // Validation and any message are left to ActivityUtils.checkEmail; on failure the
                // field is made focusable again and nothing is reported.
                if (!ActivityUtils.checkEmail(emailEdit)) {
                    emailEdit.setFocusable(true);
                    emailEdit.setFocusableInTouchMode(true);
                    return;
                }
                KeyboardUtils.hideSoftInput(context, emailEdit);
                if (ValidityUtils.isValid(listener)) {
                    listener.onEmailInput(email);
                }
                dismiss();
            }
        });

        // 关闭对话框
        view.findViewById(R.id.dlg_close).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // 淡去对话框
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_update_email;
    }

    public interface OnEmailListener {
        void onEmailInput(String email);
    }
}
