/*
 * Provides a text button that requests an SMS verification code for the number in a linked phone
 * field and then shows a seconds countdown. A click validates the phone field, disables the
 * button, starts the tick loop and hands the number to the subclass's sendSecurityCode, which
 * usually calls requestCode. Ticks are messages with code 1 on the handler. handleMessage counts
 * waitTime down once per second and re-enables the button when it passes zero. When the server
 * returns a verification key, a VerifyCodeDialog collects a code and the request is repeated with
 * it.
 */
package com.garnorio.market.view.securitycode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.CallbackHandler;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.VerifyCodeDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.SecurityCodeRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 发送验证码的控件基类
 */
public abstract class SecurityCodeBasic extends TextView implements View.OnClickListener {

    /**
     * The phone field whose text is checked and sent; clicks do nothing until setPhoneEt sets it.
     */
    protected TextView phoneTextView;

    private String defaultText;

    /**
     * Seconds left in the countdown. Each tick shows this value and then decrements it; reaching
     * -1 means the countdown is over.
     */
    private long waitTime = 60;

    /**
     * The dialog shown when the server asks for extra verification. It is kept so that a later
     * result can dismiss it or refresh its code.
     */
    protected VerifyCodeDialog tipDialog;

    private Handler handler;

    public SecurityCodeBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultText = getResources().getString(R.string.text_get_security_code);
        setText(defaultText);
        setOnClickListener(this);
        handler = new CallbackHandler(this);
    }

    public void setPhoneEt(TextView phoneEt) {
        this.phoneTextView = phoneEt;
        // Cancelling pending ticks and posting one with waitTime at -1 makes the next tick take
        // the reset branch, which restores the default text and clickability.
        cancelCountdown();
        setWaitTime(-1);
        scheduleTick(0);
    }

    /**
     * 处理倒计时的消息
     */
    protected void handleMessage(Message msg) {
        // Starting from 60, the text shows 60, 59 and so on down to 0, one second apart. The tick
        // after 0 sees -1, sets waitTime back to 60 and re-enables the button.
        if (waitTime >= 0) {
            setText(getResources().
                    getString(R.string.text_formatted_security_code,
                            String.valueOf(waitTime)));
            scheduleTick(1000);
            waitTime -= 1;
        } else {
            waitTime = 60;
            setClickable(true);
            setText(defaultText);
        }
    }

    /**
     * 通知Handler倒计时
     */
    protected void scheduleTick(long delay) {
        // Uses message code 1, the same code that cancelCountdown and onDetachedFromWindow remove.
        handler.sendEmptyMessageDelayed(1, delay);
    }

    /**
     * 重置
     */
    public void reset() {
        // 停止倒计时
        cancelCountdown();
        // 修改已经用的时间
        waitTime = 60;
        setClickable(true);
        setText(defaultText);
    }

    /**
     * 停止倒计时
     */
    protected void cancelCountdown() {
        handler.removeMessages(1);
    }

    /**
     * 设置用于倒计时的秒数
     */
    protected void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public void onClick(View v) {
        if (phoneTextView != null && ActivityUtils.checkPhone(phoneTextView)) {
            setClickable(false);
            // 倒计时
            scheduleTick(0);
            // 发送验证码
            sendSecurityCode(phoneTextView.getText().toString());
        }
    }

    /**
     * 发送验证码.需要子类去实现自己的逻辑
     */
    protected abstract void sendSecurityCode(String phoneNumber);

    /**
     * An empty verification key marks a first request with no extra check.
     */
    protected void requestCode(String type, String phoneNum) {
        requestSecurityCode(type, phoneNum, "");
    }

    /**
     * 请求验证码
     *
     * @param type            请求类型
     * @param phoneNum        用户手机号
     * @param verificationKey 验证的key
     */
    private void requestSecurityCode(final String type, final String phoneNum,
                                     final String verificationKey) {
        SecurityCodeRequest getVerificationCode = new SecurityCodeRequest(getContext(), type, phoneNum,
                verificationKey, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                String verificationKey = (String) ((ResponseData) object).data;
                // 返回值为空说明是不用额外验证
                if (TextUtils.isEmpty(verificationKey)) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    ToastUtils.showToast(getContext(),R.string.toast_send_security_code_success);
                } else {
                    // A non-empty key means the server wants extra verification. The code typed
                    // into the dialog is sent back as the key of a repeated request with the same
                    // type.
                    tipDialog = new VerifyCodeDialog(getContext(), phoneNum,
                            verificationKey);
                    tipDialog.setListener(new VerifyCodeDialog.OnVerifyListener() {
                        @Override
                        public void onVerify(String phoneNum, String verificationCode) {
                            // 发送这个请求
                            requestSecurityCode(type, phoneNum, verificationCode);
                        }
                    });
                    DialogManager.getInstance().showDialog(getContext(), tipDialog);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // While the verification dialog is open, a failure refreshes its code and shows
                // the server's message. Otherwise a generic failure toast is shown.
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.refreshVerifyCode();
                    ToastUtils.showToast(getContext(), errorMsg);
                } else {
                    ToastUtils.showToast(getContext(), R.string.toast_send_security_code_fail);
                }
            }
        });
        getVerificationCode.execute();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are removed only when the activity is finishing, so a view detached for
        // any other reason keeps its queued countdown messages.
        if (ActivityUtils.isActivityFinishing(getContext())) {
            handler.removeMessages(1);
        }
    }
}
