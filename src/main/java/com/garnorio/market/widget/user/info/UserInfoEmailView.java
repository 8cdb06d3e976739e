/*
 * Profile row for the e-mail address. A click opens an input dialog prefilled with the current
 * desc, and the entered address is sent with UpdateEmailRequest. On success, updateDesc updates
 * both the row and the stored session e-mail. On failure, the server message is shown as a toast.
 * A loading dialog covers the request from send until onFinish.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.EmailInputDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.info.UpdateEmailRequest;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 邮箱条目
 *
 */
public class UserInfoEmailView extends UserInfoItemTextView {

    public UserInfoEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        showEmailDialog();
    }

    @Override
    protected void updateDesc(String text) {
        super.updateDesc(text);
        // Every call to updateDesc also writes the session e-mail, so the row and
        // UserSessionManager stay in step.
        UserSessionManager.getInstance().setUserEmail(text);
    }

    /**
     * 显示一个让用户修改邮箱的对话框
     */
    protected void showEmailDialog() {
        DialogManager.getInstance().showEmailDialog(getContext(), desc, new EmailInputDialog.OnEmailListener() {
            @Override
            public void onEmailInput(String email) {
                updateEmail(email);
            }
        });
    }

    /**
     * 修改邮箱
     */
    private void updateEmail(final String email) {
        // Shown before execute and dismissed in onFinish, which the callback implements for the
        // end of the request.
        showLoadingDialog(getResources().getString(R.string.dlg_post_data_ing));
        UpdateEmailRequest requestBuilder = new UpdateEmailRequest(getContext(),
                email,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ToastUtils.showToast(getContext(),R.string.toast_email_is_update);
                        // Stores the address the user typed, not a value read back from the
                        // response.
                        updateDesc(email);
                    }

                    @Override
                    public void onFailure(int stateCode, String loadMessage) {
                        super.onFailure(stateCode, loadMessage);
                        ToastUtils.showToast(getContext(),loadMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
        requestBuilder.execute();
    }

}
