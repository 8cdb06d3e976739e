/*
 * Specializes the SMS code button for a phone-change flow. A click only validates the field,
 * disables the button and sends the request; the countdown starts only after the server confirms
 * sending. The request carries the bind-phone flag and subject type set beforehand. A
 * ValidateResult in the response means a further validation step, which is passed to the listener
 * set with setOnValidatePhoneAction. A failure shows a message and resets the button.
 */
package com.garnorio.market.view.securitycode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.cmmunity.ValidateResult;
import com.garnorio.market.dialog.PostValidatePhoneDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.community.SendPhoneCodeRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 获取验证码的控件，特性：
 * 1.多了一个绑定手机号的布尔值
 * 2.多了一个用于验证码的接口
 */
public class SecurityCodePostView extends SecurityCodeBasic {

    /**
     * Sent with each code request; it is null until setSubjectType is called.
     */
    private String subjectType;

    private PostValidatePhoneDialog.OnPostValidateListener validatePhoneAction;

    /**
     * Sent with each code request; it is false unless setBindPhoneFlag is called.
     */
    private boolean bindPhoneFlag;

    public SecurityCodePostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBindPhoneFlag(boolean bindPhoneFlag) {
        this.bindPhoneFlag = bindPhoneFlag;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    @Override
    protected void sendSecurityCode(String phoneNumber) {
        requestCode("sendUpdatePhoneSms", phoneNumber);
    }

    /**
     * 设置验证码操作的接口
     */
    public void setOnValidatePhoneAction(PostValidatePhoneDialog.OnPostValidateListener validatePhoneAction) {
        this.validatePhoneAction = validatePhoneAction;
    }

    @Override
    public void onClick(View v) {
        // Unlike the base click, no tick is scheduled here; a successful response in requestCode
        // starts it.
        if (phoneTextView != null && ActivityUtils.checkPhone(phoneTextView)) {
            setClickable(false);
            // 发送验证码
            sendSecurityCode(phoneTextView.getText().toString());
        }
    }

    @Override
    protected void requestCode(String type, String phoneNum) {
        // Replaces the base request entirely, so the base verification-dialog flow does not run
        // for this view.
        SendPhoneCodeRequest getPhoneCode = new SendPhoneCodeRequest(getContext(), phoneNum,
                bindPhoneFlag, subjectType, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                ResponseData responseData = (ResponseData) object;
                // 需要先去做验证操作
                if (responseData.data instanceof ValidateResult){
                    // In this branch the button stays disabled and no countdown starts; the
                    // listener decides what happens next.
                    ValidateResult validateData = (ValidateResult) responseData.data;
                    // 显示提示
                    ToastUtils.showToast(getContext(), validateData.msg);
                    if (validatePhoneAction != null) {
                        validatePhoneAction.onValidated(validateData);
                    }
                }else {
                    ToastUtils.showToast(getContext(),R.string.toast_send_security_code_success);
                    scheduleTick(0);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // An empty server message falls back to the generic failure text. reset then
                // re-enables the button that the click disabled.
                if(TextUtils.isEmpty(errorMsg)){
                    ToastUtils.showToast(getContext(),R.string.toast_send_security_code_fail);
                }else {
                    ToastUtils.showToast(getContext(),errorMsg);
                }
                reset();
            }
        });
        getPhoneCode.execute();
    }
}
