/*
 * Collects phone number, security code, password, nickname and an invite code, validates the first
 * three and sends all five with PhoneRegisterTask. A loading dialog covers the request, and the
 * hosting activity closes on success. Tapping the notice text opens the registration notice page
 * in a web view. Activity results go to the joint-registration layout.
 */
package com.garnorio.market.register;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.LoadingDialog;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.PhoneRegisterTask;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.view.securitycode.SecurityCodeView;
import com.garnorio.market.widget.login.ThreePartLoginLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 手机号注册
 */
public class RegisterPhoneFragment extends BaseFragment {

    /**
     * 手机号
     */
    private EditText phoneEt;
    /**
     * 验证码
     */
    private EditText securityCodeEt;
    /**
     * 密码
     */
    private EditText pwdEt;
    /**
     * 昵称
     */
    private EditText nickNameEt;

    /**
     * 填写邀请码
     */
    private EditText inviteEt;

    /**
     * 获取验证码
     */
    private SecurityCodeView securityCodeView;

    /**
     * 注册按钮
     */
    private TextView registerBtn;


    /**
     * Bound to pwdEt through bindPasswordToggle in initView.
     */
    private ImageView scanImage;

    /**
     * 联合注册布局
     */
    private ThreePartLoginLayout threePartLoginLayout;

    /**
     * 注册协议
     */
    private TextView noticeText;

    /**
     * 注册操作
     */
    private PhoneRegisterTask registerTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_phone;
    }

    @Override
    protected void initView(View view) {
        phoneEt = view.findViewById(R.id.fragment_register_input_phone);
        securityCodeEt = view.findViewById(R.id.fragment_register_input_security_code);
        pwdEt = view.findViewById(R.id.fragment_register_input_pwd);
        nickNameEt = view.findViewById(R.id.fragment_register_input_nick_name);
        inviteEt = view.findViewById(R.id.fragment_register_input_invite);
        scanImage=view.findViewById(R.id.fragment_register_phone_scan);
        securityCodeView = view.findViewById(R.id.fragment_register_input_get_security_code);
        // Links the code button to phoneEt so it works with the number entered there.
        securityCodeView.setPhoneEt(phoneEt);

        int textColorBlack = getResources().getColor(R.color.common_black);
        ActivityUtils.setTextColor(phoneEt, textColorBlack);
        ActivityUtils.setTextColor(securityCodeEt, textColorBlack);
        ActivityUtils.setTextColor(pwdEt, textColorBlack);
        ActivityUtils.setTextColor(nickNameEt, textColorBlack);
        ActivityUtils.setTextColor(inviteEt, textColorBlack);
        ActivityUtils.bindPasswordToggle(scanImage, pwdEt);


        registerBtn = view.findViewById(R.id.layout_register_btn);
        registerBtn.setOnClickListener(this);

        threePartLoginLayout = view.findViewById(R.id.layout_three_part_login);

        // 协议
        noticeText = view.findViewById(R.id.layout_user_register_bottom_notice);
        noticeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layout_register_btn) {
            // 验证注册信息
            // 手机号
            if (!ActivityUtils.checkPhone(phoneEt)) {
                return;
            }
            String phone = phoneEt.getText().toString();
            // 验证码
            if (!ActivityUtils.checkSecurityCode(securityCodeEt)) {
                return;
            }
            String securityCode = securityCodeEt.getText().toString();
            // 密码
            if (!ActivityUtils.checkPassword(pwdEt)) {
                return;
            }
            String pwd = pwdEt.getText().toString();
            // 昵称
            String nickName = nickNameEt.getText().toString();
            // 邀请码
            String invite = inviteEt.getText().toString().trim();
            doRegister(phone, securityCode, pwd, nickName, invite);
        } else if (id == R.id.layout_user_register_bottom_notice) {
            // Opens the URL from ApiHostConfig.getRegisterNoticeUrl in a web view, titled with the
            // text_register_notice_3 string.
            HomeModuleUtils.startWebViewActivity(activity, getString(R.string.text_register_notice_3), ApiHostConfig.getRegisterNoticeUrl());
        }
    }

    /**
     * 执行注册
     */
    private void doRegister(String phone, String secCode, String pwd, String nickName, String inviter) {
        // onStart shows a loading dialog, and onFinish dismisses all dialogs and clears
        // registerTask. On success a toast is shown and the activity finishes. On failure the
        // callback's error message is shown as a toast.
        NetworkCallback registerTaskCallback = new NetworkCallback() {
            @Override
            public void onStart() {
                super.onStart();
                DialogManager.getInstance().showDialog(getContext(), new LoadingDialog(activity,getString(R.string.dlg_register)));
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ToastUtils.showToast(activity,R.string.toast_register_success);
                activity.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                ToastUtils.showToast(activity,errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogManager.getInstance().dismissAll(getContext());
                registerTask = null;
            }
        };

        // inviter carries the trimmed invite code, which may be empty.
        registerTask = new PhoneRegisterTask(activity,phone,secCode,pwd,nickName,inviter,registerTaskCallback);
        registerTask.execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request and result codes, including a null data
        // intent.
        threePartLoginLayout.handleLoginIntent(data);
    }

    @Override
    public String getPageName() {
        return "RegisterPhoneFragment";
    }
}
