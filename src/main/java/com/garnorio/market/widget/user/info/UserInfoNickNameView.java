/*
 * Nickname row. A click opens an input dialog prefilled with the current desc, and the entered
 * text is saved as the nick_name field through updateField. On success, updateDesc shows a toast,
 * stores the nickname in the session and notifies UserInfoNotifier listeners.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NicknameInputDialog;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 昵称条目
 *
 */
public class UserInfoNickNameView extends UserInfoItemUpdateTextView {

    public UserInfoNickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateDesc(String text) {
        // updateField calls this after every successful response, including the 6051 case, so this
        // toast can follow the server's message.
        super.updateDesc(text);
        ToastUtils.showToast(getContext(),R.string.toast_nickname_is_update);
        UserSessionManager.getInstance().setNickName(text);
        UserInfoNotifier.getInstance().notifyUserInfoChanged();
    }

    @Override
    public void onClick(View v) {
        showNickNameDialog();
    }

    /**
     * 显示一个让用户输入昵称的对话框
     */
    protected void showNickNameDialog() {
        DialogManager.getInstance().showNicknameDialog(getContext(), desc, new NicknameInputDialog.OnNicknameListener() {
            @Override
            public void onNicknameInput(String nickname) {
                updateField("nick_name", nickname);
            }
        });
    }
}
