/*
 * Password row. A click opens a dialog for the old and new password, and both are sent together
 * with UpdatePasswordRequest under a loading dialog. On success, a toast is shown and
 * UserSessionManager.logout() is called; the row's text is not touched. On failure, the server
 * message is shown and no logout happens.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.PasswordUpdateDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.info.UpdatePasswordRequest;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 密码条目
 *
 */
public class UserInfoPwdView extends UserInfoItemTextView {

    public UserInfoPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        showPwdDialog();
    }

    /**
     * 显示一个让用户输入密码的对话框
     */
    protected void showPwdDialog() {
        DialogManager.getInstance().showPasswordDialog(getContext(), new PasswordUpdateDialog.OnPasswordListener() {
            @Override
            public void onPasswordInput(String oldPwd, String newPwd) {
                updatePwd(oldPwd, newPwd);
            }
        });
    }

    /**
     * 修改密码
     */
    private void updatePwd(final String oldPwd, final String newPwd) {
        showLoadingDialog(getResources().getString(R.string.dlg_post_data_ing));
        UpdatePasswordRequest requestBuilder = new UpdatePasswordRequest(getContext(), oldPwd, newPwd, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ToastUtils.showToast(getContext(),R.string.toast_Pwd_is_update);
                // The logout follows the toast directly, and no new credentials are stored here.
                UserSessionManager.getInstance().logout();
            }

            @Override
            public void onFailure(int stateCode, String loadMessage) {
                super.onFailure(stateCode, loadMessage);
                ToastUtils.showToast(getContext(),loadMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading dialog opened at the start of updatePwd.
                dismissLoadingDialog();
            }
        });
        requestBuilder.execute();
    }

}
