/*
 * Changes the account password through three fields: current, new and a repeat of the new one,
 * each with a visibility toggle. bindViews shows a notice when the session requires a password
 * change. The confirm handler checks the fields in order and stops at the first failure; once all
 * pass, it hands the old and new passwords to an OnPasswordListener and dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.common.ToastUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 修改密码对话框
 */
public class PasswordUpdateDialog extends com.garnorio.core.dialog.BaseDialog {
    private OnPasswordListener listener;

    public PasswordUpdateDialog(Context context, OnPasswordListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void bindViews(View view) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 需要显示提示
        TextView noticeText = (TextView) findViewById(R.id.dlg_input_change_pwd_notice);
        // 是否需要强制修改密码
        if(UserSessionManager.getInstance().isNeedChgPwd()){
            noticeText.setVisibility(View.VISIBLE);
        }else{
            noticeText.setVisibility(View.GONE);
        }

        // One gray text color is shared by all three fields.
        int color = context.getResources().getColor(R.color.common_text_gray_light);

        // 旧密码
        EditText oldPwdEdit = (EditText) view.findViewById(R.id.dlg_input_old_pwd);
        View scanOldView = view.findViewById(R.id.dlg_input_scan_old_pwd);
        ActivityUtils.bindPasswordToggle(scanOldView, oldPwdEdit);
        ActivityUtils.setTextColor(oldPwdEdit, color);

        // 新密码
        EditText newPwdEdit = (EditText) view.findViewById(R.id.dlg_input_new_pwd);
        ImageView scanNewView = (ImageView) view.findViewById(R.id.dlg_input_scan_new_pwd);
        ActivityUtils.bindPasswordToggle(scanNewView, newPwdEdit);
        ActivityUtils.setTextColor(newPwdEdit, color);

        // 密码确认
        EditText secondPwdEdit = (EditText) view.findViewById(R.id.dlg_input_second_pwd);
        ImageView scanSecondView = (ImageView) view.findViewById(R.id.dlg_input_scan_second);
        ActivityUtils.bindPasswordToggle(scanSecondView, secondPwdEdit);
        ActivityUtils.setTextColor(secondPwdEdit, color);

        // 确定按钮
        view.findViewById(R.id.dlg_sure).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String oldPwd = oldPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                String secondPwd = secondPwdEdit.getText().toString();
                // Each field goes through ActivityUtils.checkPassword in turn. The first that
                // fails is made focusable again and the handler returns, so later fields and the
                // match test are not reached.
                if (!ActivityUtils.checkPassword(oldPwdEdit)) {
                    oldPwdEdit.setFocusable(true);
                    oldPwdEdit.setFocusableInTouchMode(true);
                    return;
                }
                if (!ActivityUtils.checkPassword(newPwdEdit)) {
                    newPwdEdit.setFocusable(true);
                    newPwdEdit.setFocusableInTouchMode(true);
                    return;
                }
                if (!ActivityUtils.checkPassword(secondPwdEdit)) {
                    secondPwdEdit.setFocusable(true);
                    secondPwdEdit.setFocusableInTouchMode(true);
                    return;
                }
                // Only after all three pass must the new password equal the repeat exactly;
                // "abc123" against "abc124" shows the mismatch toast and keeps the dialog open.
                if (!newPwd.equals(secondPwd)) {
                    ToastUtils.showToast(context, R.string.toast_password_not_uniform);
                    return;
                }
                if (ValidityUtils.isValid(listener)) {
                    // The repeated value is not passed on; the listener gets only the current and
                    // new passwords.
                    listener.onPasswordInput(oldPwd, newPwd);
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
        return R.layout.dlg_update_password;
    }

    public interface OnPasswordListener {
        public void onPasswordInput(String oldPwd, String newPwd);
    }
}
