/*
 * Gender row that keeps the raw value, such as male or female, apart from the text shown. setDesc
 * records the raw value and shows the localized man or woman string for those two values, or the
 * text unchanged for anything else. A click opens a selection dialog with the raw value, and the
 * choice is saved as the sex field through updateField.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.UserSexDialog;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 性别条目
 *
 */
public class UserInfoSexLayout extends UserInfoItemUpdateTextView {

    /**
     * Raw value last passed to setDesc. It is null until then and is given to the dialog as the
     * current choice.
     */
    private String sexValue;

    public UserInfoSexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDesc(String text) {
        this.sexValue = text;
        // Only the exact lowercase strings male and female are mapped; any other text, including
        // null, is shown as given.
        if ("male".equals(text)) {
            text = getResources().getString(R.string.text_man);
        } else if ("female".equals(text)) {
            text = getResources().getString(R.string.text_woman);
        }
        super.setDesc(text);
    }

    @Override
    protected void updateDesc(String text) {
        super.updateDesc(text);
        ToastUtils.showToast(getContext(),R.string.toast_sex_is_update);
        // Receives the value updateField sent, which is the raw choice from the dialog, and stores
        // it in the session as is.
        UserSessionManager.getInstance().setUserSex(text);
    }

    @Override
    public void onClick(View v) {
        showSexDialog();
    }


    /**
     * 显示一个让用户选择性别的对话框
     */
    protected void showSexDialog() {
        DialogManager.getInstance().showUserSexDialog(getContext(), sexValue, new UserSexDialog.OnSexSelectListener() {
            @Override
            public void onSexSelected(String sex) {
                updateField("sex", sex);
            }
        });
    }
}
