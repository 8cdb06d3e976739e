/*
 * Binds a phone number to the user account. The user enters a phone and a security code; the code
 * is requested by SecurityCodeBingDingPhoneView, which reads the phone field. Confirm validates
 * both fields before sending BindPhoneRequest, with a DialogManager message dialog shown while it
 * runs. autoFill is read inside bindViews, so it only takes effect if set before that runs.
 * onBindDone runs only after a success callback, which makes it the hook for subclasses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.phone.BindPhoneRequest;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.securitycode.SecurityCodeBingDingPhoneView;
import com.yxxinglin.xzid5411.R;

/**
 * 绑定手机的弹出框
 */
public class TakePhoneDialog extends BaseDialog {

    private EditText phoneEdit;
    private EditText securityEdit;
    private TextView confirmView;

    /**
     * Requests the code; it is linked to phoneEdit during binding so it can read the number.
     */
    private SecurityCodeBingDingPhoneView securityView;

    //通知界面显示
    private String noticeText;
    /**
     * Together with noticeText, copied into the views during bindViews only when non-empty.
     */
    private String phoneText;
    private boolean autoFill;


    public TakePhoneDialog(Context context) {
        super(context);
    }

    /**
     * 是否自动填充
     */
    public TakePhoneDialog setAutoFill(boolean autoFill) {
        // Returns this so it can be chained, as in new TakePhoneDialog(ctx).setAutoFill(true).
        this.autoFill = autoFill;
        return this;
    }

    @Override
    protected void bindViews(View rootView) {
        // 允许弹窗中的输入框弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 通知信息
        final TextView noticeView = (TextView) rootView.findViewById(R.id.dlg_gift_take_phone_notice);
        // The layout's default notice stays unless noticeText is non-empty.
        if (!TextUtils.isEmpty(noticeText))
            noticeView.setText(noticeText);
        // 确定按钮
        confirmView = (TextView) rootView.findViewById(R.id.dlg_sure);
        // 手机号码Et
        phoneEdit = (EditText) rootView.findViewById(R.id.dlg_gift_take_phone_phone);
        if (!TextUtils.isEmpty(phoneText))
            phoneEdit.setText(phoneText);
        ActivityUtils.setTextColor(phoneEdit, context.getResources().getColor(R.color.common_text));
        // 验证码Et
        securityEdit = (EditText) rootView.findViewById(R.id.dlg_gift_take_phone_security);
        // 获取验证码按钮
        securityView = (SecurityCodeBingDingPhoneView) rootView.findViewById(R.id.dlg_gift_take_phone_get_security);
        // 确定按钮文本
        confirmView.setText(getContext().getResources().getString(R.string.text_gift_verification));
        // Links the code button to the phone field before any tap can reach it.
        securityView.setPhoneEt(phoneEdit);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked first, and the code only after the phone passes, so an
                // invalid phone refocuses the phone field whatever the code holds.
                if (ActivityUtils.checkPhone(phoneEdit)) {
                    if (ActivityUtils.checkSecurityCode(securityEdit)) {
                        // Sends the raw field text without trimming.
                        bindPhone(phoneEdit.getText().toString(), securityEdit.getText().toString());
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
        // With autoFill and a stored phone, the field is disabled and its background removed so it
        // reads as fixed text. The notice is replaced, and any phoneText set earlier is
        // overwritten.
        if (autoFill) {
            // 绑定用户已有的手机号码
            EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
            if (userInfoBean != null) {
                String phone = userInfoBean.userPhone;
                if (!TextUtils.isEmpty(phone)) {
                    phoneEdit.setEnabled(false);
                    phoneEdit.setBackgroundDrawable(null);
                    phoneEdit.setText(phone);
                    noticeView.setText(R.string.text_gift_take_phone_had);
                }
            }
        }
        rootView.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone(String phone, String code) {
        // An empty-text message dialog serves as a loading indicator; both callbacks close it.
        DialogManager.getInstance().showMessageDialog(context, "");
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(getContext(), phone, code, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The response payload is cast to BaseBean to read code and msg.
                BaseBean data = (BaseBean) ((ResponseData) o).data;
                // When the code equals "6051" the server's own message is shown; any other code
                // shows the fixed bind toast.
                if ("6051".equals(data.code)) {
                    ToastUtils.showToast(getContext(), data.msg);
                } else {
                    ToastUtils.showToast(getContext(), R.string.toast_phone_is_bind);
                }
                // Success closes every dialog DialogManager tracks for this context. Failure only
                // calls dismissMessageDialog and neither dismisses this dialog nor calls
                // onBindDone.
                DialogManager.getInstance().dismissAll(context);
                onBindDone();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                ToastUtils.showToast(getContext(), errorMessage);
                DialogManager.getInstance().dismissMessageDialog(context);
            }
        });
        // Nothing is sent until execute; the callbacks above then drive the UI.
        bindPhoneRequest.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gift_take_phone;
    }

    /**
     * 绑定请求成功返回后调用，子类可覆盖
     */
    public void onBindDone() {
    }
}
