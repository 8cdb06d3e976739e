/*
 * Phone number row that binds, unbinds and replaces the account's phone. With an empty desc, a
 * click opens UpdatePhoneDialog directly; otherwise a confirm dialog of type 1 comes first. The
 * dialog's submit either unbinds the entered phone, keeping it in pendingPhone and
 * pendingAreaCode, or binds a new one with BindPhoneRequest, sending those pending values as the
 * old phone. Each request success, and cancelling the dialog, is reported to the
 * OnPhoneChangeListener.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.UpdatePhoneDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.phone.BindPhoneRequest;
import com.garnorio.market.network.protocols.user.info.UnbindPhoneRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 手机号码条目
 *
 */
public class UserInfoPhoneView extends UserInfoItemTextView {

    /**
     * Optional; every call to it is guarded with ValidityUtils.isValid.
     */
    private OnPhoneChangeListener phoneChangeListener;

    /**
     * Set by an unbind submit and read by the next bind submit as the old phone and its code. Both
     * stay null if no unbind has run on this view, and are sent that way.
     */
    private String pendingAreaCode;
    private String pendingPhone;

    public UserInfoPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateDesc(String text) {
        super.updateDesc(text);
    }

    @Override
    public void onClick(View v) {
        // An empty desc means no phone is bound, so the bind dialog opens without the confirm
        // step.
        if (TextUtils.isEmpty(desc)) {
            showBindPhoneDialog(true);
        } else {
            showPhoneDialog();
        }
    }


    /**
     * 显示手机对话框
     */
    private void showPhoneDialog() {
        // Passes type 1 to the dialog UserInfoBindView calls with 2 or 3. Confirming opens the
        // bind dialog, still cancelable.
        DialogManager.getInstance().showUnbindTipDialog(getContext(), 1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBindPhoneDialog(true);
            }
        });
    }

    /**
     * 显示绑定手机对话框
     */
    public void showBindPhoneDialog(boolean canCancel) {
        // Receives desc; the isBindPhone flag it reports picks the branch in onSubmit.
        UpdatePhoneDialog dialog = new UpdatePhoneDialog(getContext(), desc, new UpdatePhoneDialog.OnUpdatePhoneListener() {

            @Override
            public void onSubmit(String phone, String code, boolean isBindPhone) {
                // Unbind mode (a phone is bound) unbinds the entered phone with its code and keeps
                // both as the replaced phone; bind mode sends a bind request with the entered
                // phone and security code.
                if (!isBindPhone) {
                    pendingPhone = phone;
                    pendingAreaCode = code;
                    unbindPhone(phone, code);
                } else {
                    // Argument order matters: updatePhone takes the new code before the new phone,
                    // so code goes third and phone fourth.
                    UserInfoPhoneView.this.updatePhone(pendingPhone, pendingAreaCode, code, phone);
                }
            }

            @Override
            public void onCancel() {
                // Cancel reports false, while the request callbacks report true.
                if (ValidityUtils.isValid(phoneChangeListener)) {
                    phoneChangeListener.onPhoneChanged(false);
                }
            }
        });
        // With canCancel false, the back key cannot close the dialog. Both calls in this class
        // pass true, but the method is public.
        dialog.setCancelable(canCancel);
        DialogManager.getInstance().showDialog(getContext(), dialog);
    }

    /**
     * 手机解绑
     */
    private void unbindPhone(String phone, String code) {
        new UnbindPhoneRequest(getContext(), phone, code, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                DialogManager.getInstance().dismissAll(getContext());
                ToastUtils.showToast(getContext(),R.string.toast_phone_is_unbind);
                // Clears both the row and the session phone, so the next click goes straight to
                // the bind dialog.
                updateDesc("");
                UserSessionManager.getInstance().setUserPhone("");
                if (ValidityUtils.isValid(phoneChangeListener)) {
                    phoneChangeListener.onPhoneChanged(true);
                }
            }

            @Override
            public void onFailure(int stateCode, String loadMessage) {
                super.onFailure(stateCode, loadMessage);
                ToastUtils.showToast(getContext(),loadMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading dialog in onFinish, which the callback implements for the end
                // of the request.
                dismissLoadingDialog();
            }
        }).execute();
    }

    private void updatePhone(String oldPhone, String oldCode, final String newCode, final String newPhone) {
        new BindPhoneRequest(getContext(),
                oldPhone, oldCode,
                newPhone, newCode, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                DialogManager.getInstance().dismissAll(getContext());
                // Same payload cast as in UserInfoItemUpdateTextView. A 6051 code shows the server
                // message in place of the success toast, and the new phone is stored either way.
                BaseBean baseBean = (BaseBean) ((ResponseData) data).data;
                if ("6051".equals(baseBean.code)) {
                    ToastUtils.showToast(getContext(),baseBean.msg);
                } else {
                    ToastUtils.showToast(getContext(),R.string.toast_phone_is_update);
                }
                UserSessionManager.getInstance().setCheckEnabled(false);
                UserSessionManager.getInstance().setUserPhone(newPhone);
                // The session is written first, then the row, then the listener is called with
                // true.
                updateDesc(newPhone);
                if (ValidityUtils.isValid(phoneChangeListener)) {
                    phoneChangeListener.onPhoneChanged(true);
                }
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
        }).execute();
    }

    public void setOnUserUpdatePhoneAction(OnPhoneChangeListener listener) {
        this.phoneChangeListener = listener;
    }

    public interface OnPhoneChangeListener {
        public void onPhoneChanged(boolean isNeedUpdateInfo);
    }

}
