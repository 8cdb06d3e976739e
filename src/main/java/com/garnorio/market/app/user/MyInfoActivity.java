/*
 * Shows the signed-in user's profile and keeps it current. onPreLoading binds the row views and
 * listeners. initData fills the rows from the user info cached in UserSessionManager and reads the
 * page type. onActivityReady sends a UserInfoRequest; on success it repaints the rows from that
 * cache and, for the bind-phone page types, opens the phone binding dialog. The bind rows report
 * back through onBindStateChanged, and the phone row reports through onPhoneChanged, which closes
 * the page with a result when it was opened to bind a phone. The qqBindClicked flag, set by the
 * avatar and QQ-bind clicks, decides which view receives onActivityResult.
 */
package com.garnorio.market.app.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.UserBindInfo;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.info.UserInfoRequest;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.info.UserInfoBindView;
import com.garnorio.market.widget.user.info.UserInfoIconView;
import com.garnorio.market.widget.user.info.UserInfoItemTextView;
import com.garnorio.market.widget.user.info.UserInfoPhoneView;
import com.yxxinglin.xzid5411.R;

public class MyInfoActivity extends BaseLoadingActivity implements UserInfoBindView.OnBindStateListener, UserInfoPhoneView.OnPhoneChangeListener {

    private UserInfoItemTextView userNameView;
    private UserInfoIconView userIconView;
    private UserInfoItemTextView nickNameView;
    private UserInfoItemTextView levelView;
    private UserInfoItemTextView formativeExpView;
    private UserInfoItemTextView sexView;
    private UserInfoItemTextView birthdayView;
    private UserInfoItemTextView signatureView;
    private UserInfoPhoneView phoneView;
    private UserInfoBindView wxBindView;
    private UserInfoBindView qqBindView;
    private UserInfoItemTextView emailView;

    /**
     * Comes from the intent extra "type". Only "bind_phone" and "bind_phone_by_3_part_login"
     * change behaviour: they open the bind dialog after loading and close the page once the phone
     * changes. Any other value, or null, leaves the page as a plain profile view.
     */
    private String pageType;
    /**
     * Records which row last took a click, so onActivityResult can hand the returned data to the
     * QQ bind row (true) or the avatar row (false). It starts false, so a result that arrives
     * before either click goes to the avatar row.
     */
    private boolean qqBindClicked;

    @Override
    protected void onPreLoading() {
        userNameView = findViewById(R.id.activity_user_info_name);
        userIconView = findViewById(R.id.activity_user_info_icon);
        nickNameView = findViewById(R.id.activity_user_info_nick_name);
        levelView = findViewById(R.id.activity_user_info_lv);
        formativeExpView = findViewById(R.id.activity_user_info_formative_exp);
        sexView = findViewById(R.id.activity_user_info_sex);
        birthdayView = findViewById(R.id.activity_user_info_birthday);
        signatureView = findViewById(R.id.activity_user_info_signature);
        phoneView = findViewById(R.id.activity_user_info_phone);
        wxBindView = findViewById(R.id.activity_user_info_wx);
        qqBindView = findViewById(R.id.activity_user_info_qq);
        emailView = findViewById(R.id.activity_user_info_email);
        // The account-cancel entry only opens its own screen and does not touch the profile rows.
        findViewById(R.id.activity_user_info_cancel_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startCancelAccountActivity(MyInfoActivity.this);
            }
        });

        // 绑定微信
        wxBindView.setOnUserBindAction(this);
        // 绑定qq
        qqBindView.setOnUserBindAction(this);

        // 用户头像
        userIconView.setOnUserInfoIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the avatar row as the target for the next onActivityResult.
                qqBindClicked = false;
            }
        });
        // qq绑定
        qqBindView.setOnUserBindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the QQ bind row as the target for the next onActivityResult.
                qqBindClicked = true;
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_info);
        // Paints the cached profile at once, so the rows have content before the network refresh
        // returns.
        refreshUserInfo();
        // refreshUserInfo does not read pageType, so this order is harmless. initPhoneUpdate, run
        // when the request succeeds, is what reads it.
        pageType = getIntent().getStringExtra("type");
    }

    @Override
    protected void onActivityReady(Context context) {
        // With a cached profile the loading mask is hidden at once and the request below refreshes
        // in the background. Without one, the mask stays until success or failure.
        if (UserSessionManager.getInstance().getUserInfo().hasUserInfo) {
            onHide();
        }
        new UserInfoRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Skips all view work when the page is already finishing, because the callback can
                // arrive after the user has left.
                if (!MyInfoActivity.this.isFinishing()) {
                    // Reads the new values from UserSessionManager; the callback's data argument
                    // is not used here.
                    refreshUserInfo();
                    onHide();
                    initPhoneUpdate();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (!MyInfoActivity.this.isFinishing()) {
                    // A failure shows the load-failed state only when there is no cached profile.
                    // Otherwise the cached rows stay on screen.
                    if (!UserSessionManager.getInstance().getUserInfo().hasUserInfo) {
                        onLoadFail();
                    }
                }
            }
        }).execute();
    }

    /**
     * 设置用户信息
     */
    private void refreshUserInfo() {
        EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
        userNameView.setDesc(userInfoBean.userName);
        userIconView.setDesc(userInfoBean.userIcon);
        nickNameView.setDesc(userInfoBean.nickName);
        // 等级
        levelView.setDesc(getString(R.string.text_formatted_lv, String.valueOf(userInfoBean.userLevel)));
        // 成长值
        formativeExpView.setDesc(getString(R.string.text_formatted_exp, String.valueOf(userInfoBean.userExp), String.valueOf(userInfoBean.userNextExp)));
        sexView.setDesc(userInfoBean.userSex);
        birthdayView.setDesc(userInfoBean.userBirthday);
        signatureView.setDesc(userInfoBean.userSignature);
        phoneView.setDesc(userInfoBean.userPhone);
        emailView.setDesc(userInfoBean.userEmail);

        // An empty bindList leaves both bind rows with their current text. Only WeChat and QQ
        // entries are shown, and if two entries of the same kind appear, the later one wins.
        if (!userInfoBean.bindList.isEmpty()) {
            for (UserBindInfo bindInfo : userInfoBean.bindList) {
                if (bindInfo.isWeChat()) {
                    wxBindView.setDesc(bindInfo.getNickName());
                } else if (bindInfo.isQq()) {
                    qqBindView.setDesc(bindInfo.getNickName());
                }
            }
        }
    }

    /**
     * 手机号更换、绑定
     */
    public void initPhoneUpdate() {
        // Only the two bind-phone page types open the dialog, and the phone-change listener is
        // registered only then.
        if ("bind_phone".equals(pageType) || "bind_phone_by_3_part_login".equals(pageType)) {
            phoneView.showBindPhoneDialog(false);
            phoneView.setOnUserUpdatePhoneAction(this);
        }
    }

    @Override
    public void onBindStateChanged(boolean ps) {
        // Ignores ps and repaints both bind rows from the session's bindList, using the same loop
        // as refreshUserInfo. A kind with no entry leaves its row unchanged.
        EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
        if (!userInfoBean.bindList.isEmpty()) {
            for (UserBindInfo bindInfo : userInfoBean.bindList) {
                if (bindInfo.isWeChat()) {
                    wxBindView.setDesc(bindInfo.getNickName());
                } else if (bindInfo.isQq()) {
                    qqBindView.setDesc(bindInfo.getNickName());
                }
            }
        }
    }

    @Override
    public void onPhoneChanged(boolean ps) {
        // When ps is true the caller gets RESULT_OK, and the third-party-login variant also shows
        // a toast that points to password recovery on the login page. When ps is false the caller
        // gets RESULT_CANCELED. The page closes in both cases.
        if ("bind_phone".equals(pageType) || "bind_phone_by_3_part_login".equals(pageType)) {
            if (ps) {
                setResult(RESULT_OK);
                if ("bind_phone_by_3_part_login".equals(pageType)) {
                    ToastUtils.showToast(activity, "绑定成功~请通过登录页面找回密码进行密码修改~");
                }
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更换头像
        if (!qqBindClicked) {
            if (userIconView != null) {
                userIconView.onImageResult(requestCode, resultCode, data);
            }
        }
        // qq 绑定
        else {
            qqBindView.handleQqResult(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_user_info;
    }
}
