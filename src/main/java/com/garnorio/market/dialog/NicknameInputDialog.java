/*
 * Edits a nickname under a length cap and hands the accepted value to an OnNicknameListener. A
 * text is over the cap when it has more than 16 bytes in the default encoding and more than 8
 * characters. The same rule cuts the prefill in the constructor and the typed text in the watcher
 * to their first 8 characters. The confirm handler then defers to ActivityUtils.checkNickName
 * before hiding the keyboard, reporting the nickname and dismissing.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 输入昵称的对话框
 */
public class NicknameInputDialog extends com.garnorio.core.dialog.BaseDialog {
    private OnNicknameListener listener;

    private String initialNickname;

    public NicknameInputDialog(Context context, String initialNickname, OnNicknameListener listener) {
        super(context);
        this.listener = listener;
        // Both limits must be exceeded to cut: with Android's UTF-8 default, ten Chinese
        // characters take 30 bytes and are cut to 8, while ten ASCII letters take 10 bytes and are
        // kept whole.
        this.initialNickname = initialNickname.getBytes().length > 16 && initialNickname.length() > 8 ? initialNickname.substring(0, 8) : initialNickname;
    }

    @Override
    public void bindViews(View view) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText nicknameEdit = (EditText) view.findViewById(R.id.dlg_input_nickname);
        final View clearView = view.findViewById(R.id.dlg_input_clear);
        final TextView nicknameNumText = (TextView) view.findViewById(R.id.dlg_input_nickname_num);

        // Added before the prefill, so setting the initial text also runs this check and sets the
        // counter.
        nicknameEdit.addTextChangedListener(new android.text.TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the cap the counter is not set in this pass; the nested call triggered by
                // the deletion below refreshes it.
                if (s.toString().getBytes().length > 16 && s.toString().length() > 8) {
                    ToastUtils.showToast(context, R.string.toast_nickname_is_to_length);
                    if (s.length() > 8) {
                        // Deleting from the Editable fires afterTextChanged again; with 8
                        // characters left the length test fails, and the else branch sets the
                        // counter to 8.
                        s.delete(8, s.length());
                    }
                } else {
                    nicknameNumText.setText(String.valueOf(s.length()));
                }
            }
        });

        nicknameEdit.setText(initialNickname);
        Selection.setSelection(nicknameEdit.getEditableText(), initialNickname.length());

        ActivityUtils.setTextColor(nicknameEdit, context.getResources().getColor(R.color.common_black));
        ActivityUtils.bindClearButton(clearView, nicknameEdit);
        ActivityUtils.bindClearVisibility(clearView, nicknameEdit);

        // 确定按钮
        view.findViewById(R.id.dlg_sure).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String nickname = nicknameEdit.getText().toString();
                // This toast does not return; checkNickName, called next, decides whether the
                // dialog stays open.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.showToast(context, R.string.toast_nickname_is_null);
                }
                if (!ActivityUtils.checkNickName(nicknameEdit)) {
                    nicknameEdit.setFocusable(true);
                    nicknameEdit.setFocusableInTouchMode(true);
                    return;
                }
                KeyboardUtils.hideSoftInput(context, nicknameEdit);
                if (ValidityUtils.isValid(listener)) {
                    listener.onNicknameInput(nickname);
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
        return R.layout.dlg_update_nickname;
    }

    public interface OnNicknameListener {
        void onNicknameInput(String nickname);
    }
}
