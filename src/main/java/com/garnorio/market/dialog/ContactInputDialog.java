/*
 * Collects a contact value and hands it to an OnContactListener: all-digit text is treated as a QQ
 * or phone number, and anything else must be an email address. The constructor stores the prefill
 * and the listener, and bindViews fills the field and wires the clear button. The confirm handler
 * validates the text and keeps the dialog open on bad input; otherwise it hides the keyboard,
 * reports the value and dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ValidateUtils;
import com.garnorio.common.ToastUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 输入联系方式的对话框
 */
public class ContactInputDialog extends com.garnorio.core.dialog.BaseDialog {
    private OnContactListener listener;

    private String initialContact;

    public ContactInputDialog(Context context, String initalContact, OnContactListener listener) {
        super(context);
        this.listener = listener;
        this.initialContact = initalContact;
    }

    @Override
    public void bindViews(View view) {
        // Clearing this window flag lets the text field work with the soft keyboard normally.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText contactEdit = (EditText) view.findViewById(R.id.dlg_input_contact);
        final View clearView = view.findViewById(R.id.dlg_input_contact_clear);

        // A blank or whitespace-only prefill leaves the field empty; otherwise the untrimmed text
        // is placed in the field with the cursor after its last character.
        if (!TextUtils.isEmpty(initialContact.trim())) {
            contactEdit.setText(initialContact);
            Selection.setSelection(contactEdit.getEditableText(), initialContact.length());
        }

        ActivityUtils.setTextColor(contactEdit, context.getResources().getColor(R.color.common_black));
        ActivityUtils.bindClearButton(clearView, contactEdit);
        ActivityUtils.bindClearVisibility(clearView, contactEdit);

        // 确定按钮
        view.findViewById(R.id.dlg_sure).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String contact = contactEdit.getText().toString();
                // Digit-only input fails only when it starts with 0, so "13800000000" passes and
                // "0123" is rejected; text with any other character must pass
                // ValidateUtils.isEmail.
                if (TextUtils.isDigitsOnly(contact)) {
                    if (contact.startsWith("0")) {
                        // On rejection the text turns red and the handler returns, so the dialog
                        // stays open and the listener is not called.
                        contactEdit.setTextColor(Color.RED);
                        contactEdit.setFocusable(true);
                        contactEdit.setFocusableInTouchMode(true);
                        ToastUtils.showToast(getContext(), "QQ号或者手机号码输入有误，请重新输入");
                        return;
                    }
                } else {
                    if (!ValidateUtils.isEmail(contact)) {
                        contactEdit.setTextColor(Color.RED);
                        contactEdit.setFocusable(true);
                        contactEdit.setFocusableInTouchMode(true);
                        ToastUtils.showToast(getContext(), "邮箱输入有误，请重新输入");
                        return;
                    }
                }
                KeyboardUtils.hideSoftInput(context, contactEdit);
                if (ValidityUtils.isValid(listener)) {
                    listener.onContactInput(contact);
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
        return R.layout.dlg_update_contact;
    }

    public interface OnContactListener {
        void onContactInput(String contact);
    }
}
