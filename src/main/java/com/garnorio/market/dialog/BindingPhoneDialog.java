/*
 * Asks for a phone number and a security code, binds them through BindPhoneRequest, and reports
 * the outcome to caller-supplied confirm and cancel listeners. The sure button validates the phone
 * first and the code second. bindPhone then shows a loading dialog through DialogManager under the
 * same context and sends the request. On success, every dialog DialogManager tracks for that
 * context is dismissed before the confirm listener runs. On failure only the loading dialog is
 * removed, so the form stays open for another attempt.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.phone.BindPhoneRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.view.securitycode.SecurityCodeBingDingPhoneView;
import com.yxxinglin.xzid5411.R;

/**
 * 绑定手机号对话框
 *
 */
public class BindingPhoneDialog extends BaseDialog {

    private EditText phoneEdit;
    private TextView sureView;

    private SecurityCodeBingDingPhoneView securityView;
    private EditText securityEdit;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public BindingPhoneDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(context);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void bindViews(View view) {
        // Cleared up front so the phone and code fields can bring up the soft keyboard in this
        // window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView noticeView = (TextView) view.findViewById(R.id.dlg_gift_take_phone_notice);

        sureView = (TextView) view.findViewById(R.id.dlg_sure);

        phoneEdit = (EditText) view.findViewById(R.id.dlg_gift_take_phone_phone);
        ActivityUtils.setTextColor(phoneEdit, context.getResources().getColor(R.color.common_text));

        securityEdit = (EditText) view.findViewById(R.id.dlg_gift_take_phone_security);

        securityView = (SecurityCodeBingDingPhoneView) view.findViewById(R.id.dlg_gift_take_phone_get_security);

        sureView.setText("绑定并发布");
        // Hands the phone field to the security-code view, which reads the number from it.
        securityView.setPhoneEt(phoneEdit);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input sends no request and leaves the dialog open; it only makes the
                // failing field focusable again.
                if (ActivityUtils.checkPhone((TextView) phoneEdit)) {
                    if (ActivityUtils.checkSecurityCode(securityEdit)) {
                        String phone = phoneEdit.getText().toString();
                        String code = securityEdit.getText().toString();
                        bindPhone(phone, code);
                    } else {
                        securityEdit.setFocusable(true);
                        securityEdit.setFocusableInTouchMode(true);
                    }
                } else {
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                }
            }
        });

        TextView noticeClose = (TextView) view.findViewById(R.id.dlg_close);
        noticeClose.setText("取消发布");
        noticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cancelListener) {
                    // The cancel listener runs before the dialog closes, and the dialog closes
                    // even when no listener was given.
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param phone
     * @param code
     */
    private void bindPhone(String phone, String code) {
        // The loading dialog is registered under this dialog's context, which both callbacks below
        // use to remove it.
        DialogManager.getInstance().showMessageDialog(context, "");
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(getContext(), phone, code, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Assumes the callback data is a ResponseData whose data field is a BaseBean; any
                // other type fails the casts.
                BaseBean entityBaseBean = (BaseBean) ((ResponseData) data).data;
                // Server code "6051" shows the server's own message, and every other code shows
                // the fixed already-bound toast. Both branches then close the dialogs and confirm.
                if ("6051".equals(entityBaseBean.code)) {
                    ToastUtils.showToast(getContext(), entityBaseBean.msg);
                } else {
                    ToastUtils.showToast(getContext(), R.string.toast_phone_is_bind);
                }
                // dismissAll closes every dialog tracked for the context: the loading dialog, and
                // this one too if it was shown through DialogManager.
                DialogManager.getInstance().dismissAll(BindingPhoneDialog.this.context);
                onConfirmed();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                ToastUtils.showToast(getContext(), msg);
                DialogManager.getInstance().dismissMessageDialog(BindingPhoneDialog.this.context);
            }
        });
        bindPhoneRequest.execute();
    }

    /**
     * The confirm listener receives null instead of a view, so it must not rely on its argument.
     */
    public void onConfirmed() {
        if (confirmListener != null) {
            confirmListener.onClick(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_post_binding_phone;
    }
}
