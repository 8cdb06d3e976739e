/*
 * Collects email, password and nickname, checks each field in turn and sends them with
 * EmailRegisterTask. A loading dialog covers the request, and the hosting activity closes on
 * success. Activity results are handed to the joint-registration layout.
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
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.EmailRegisterTask;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.widget.login.ThreePartLoginLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 邮箱注册页面
 */
public class RegisterEmailFragment extends BaseFragment {

    /**
     * 邮箱
     */
    private EditText emailEt;
    /**
     * 密码
     */
    private EditText pwdEt;
    /**
     * 昵称
     */
    private EditText nickNameEt;


    /**
     * Bound to pwdEt through bindPasswordToggle in initView.
     */
    private ImageView scanImage;

    /**
     * 注册按钮
     */
    private TextView registerBtn;

    /**
     * 联合注册布局
     */
    private ThreePartLoginLayout threePartLoginLayout;

    /**
     * 注册操作
     */
    private EmailRegisterTask registerTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_email;
    }

    @Override
    protected void initView(View view) {
        emailEt = view.findViewById(R.id.fragment_register_input_email);
        pwdEt = view.findViewById(R.id.fragment_register_e_input_pwd);
        nickNameEt = view.findViewById(R.id.fragment_register_e_input_nick_name);
        scanImage=view.findViewById(R.id.fragment_register_email_scan);

        int textColorBlack = getResources().getColor(R.color.common_black);
        ActivityUtils.setTextColor(emailEt, textColorBlack);
        ActivityUtils.setTextColor(pwdEt, textColorBlack);
        ActivityUtils.setTextColor(nickNameEt, textColorBlack);
        ActivityUtils.bindPasswordToggle(scanImage, pwdEt);

        registerBtn = view.findViewById(R.id.layout_register_btn);
        registerBtn.setOnClickListener(this);

        threePartLoginLayout = view.findViewById(R.id.layout_three_part_login);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Fields are checked in the order email, password, nickname. The first failing check ends
        // the click, so nothing is sent and the later fields are not checked. Values are passed
        // exactly as typed, without trimming.
        if (id == R.id.layout_register_btn) {
            // 验证注册信息
            // 邮箱
            if (!ActivityUtils.checkEmail(emailEt)) {
                return;
            }
            String email = emailEt.getText().toString();
            // 密码
            if (!ActivityUtils.checkPassword(pwdEt)) {
                return;
            }
            String pwd = pwdEt.getText().toString();
            // 昵称
            if (!ActivityUtils.checkNickName(nickNameEt)) {
                return;
            }
            String nickName = nickNameEt.getText().toString();
            doRegister(email, pwd, nickName);
        }
    }

    /**
     * 执行注册
     */
    private void doRegister(String email, String pwd, String nickName) {
        // onStart shows a loading dialog, and onFinish dismisses all dialogs and clears
        // registerTask, so the field holds a task while a request is running. On success a toast
        // is shown and the activity finishes. On failure the callback's error message is shown as
        // a toast.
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

        registerTask = new EmailRegisterTask(activity,email,pwd,nickName,registerTaskCallback);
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
        return "RegisterEmailFragment";
    }
}
