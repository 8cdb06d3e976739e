/*
 * Header of the user page showing avatar, name, VIP level, user id and a login prompt.
 * refreshUserInfo fills those views from the session user, then sets visibility by login state. It
 * runs at inflation, on each user info change and at the start of onLoginSuccess. onLoginSuccess
 * also fetches fresh user info; on success it sends a change through UserInfoNotifier, which calls
 * back into refreshUserInfo while the view is attached. Depending on what was tapped and on login
 * state, clicks open the login, VIP or profile page.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.observer.user.LoginStartNotifier;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.info.UserInfoNetworkTask;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 我的 头布局
 */
public class UserHeaderLayout extends ConstraintLayout implements View.OnClickListener,
        UserInfoNotifier.UserInfoListener, LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {
    private ImageView iconView;
    private TextView nameText, vipText, loginText, idText, vipInfoText;

    public UserHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    private void bindViews(View view) {
        // 设置一个点击区域
        View conteninView = findViewById(R.id.fragment_user_header_content_bg);
        conteninView.setOnClickListener(this);

        loginText = (TextView) view.findViewById(R.id.fragment_user_header_login);
        loginText.setOnClickListener(this);
        iconView = (ImageView) view.findViewById(R.id.fragment_user_header_icon);
        nameText = (TextView) view.findViewById(R.id.fragment_user_header_info_name);
        vipText = (TextView) view.findViewById(R.id.fragment_user_header_info_vip);
        idText = (TextView) view.findViewById(R.id.fragment_user_header_info_id);
        vipInfoText = (TextView) view.findViewById(R.id.fragment_user_header_info_vip_info);
        vipInfoText.setOnClickListener(this);

        // The header is filled once at inflation so it is right before any notifier fires. If a
        // session already exists, onLoginSuccess also requests fresh user info.
        refreshUserInfo();
        if (UserSessionManager.getInstance().isLogin()) {
            onLoginSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_header_login:
                // Tells listeners a login is starting before the login screen opens; a tap on the
                // content area while logged out does the same.
                LoginStartNotifier.getInstance().notifyStartLogin();
                UserModuleUtils.startLoginActivity(getContext(), "", false);
                break;
            case R.id.fragment_user_header_info_vip_info:
                StatisticsUtils.onEvent("30_\u6211_VIP\u7279\u6743");
                // VIP特权
                FindModuleUtils.startVIPActivity(getContext());
                break;
            case R.id.fragment_user_header_content_bg:
                if (UserSessionManager.getInstance().isLogin()) {
                    // 我的信息
                    UserModuleUtils.startMyInfoActivity(getContext());
                } else {
                    LoginStartNotifier.getInstance().notifyStartLogin();
                    UserModuleUtils.startLoginActivity(getContext(), "", false);
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        refreshUserInfo();

        // Only success is handled. A failed request leaves the header as refreshUserInfo just drew
        // it.
        UserInfoNetworkTask request = new UserInfoNetworkTask(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // 刷新数据
                UserInfoNotifier.getInstance().notifyUserInfoChanged();
            }
        });
        request.execute();

    }

    @Override
    public void onUserInfoChanged() {
        refreshUserInfo();
    }

    @Override
    public void refreshUserInfo() {
        EntityUserInfoBean entityUserInfoBean = UserSessionManager.getInstance().getUserInfo();
        // The login prompt takes taps only while logged out.
        loginText.setClickable(!UserSessionManager.getInstance().isLogin());
        // With no session user the avatar and texts keep what they last showed, and only the
        // visibility block below runs.
        if (entityUserInfoBean != null) {
            ImageDisplayHelper.displayImage(entityUserInfoBean.userIcon, iconView,
                    ImageDisplayHelper.createAvatarOptions());
            nameText.setText(entityUserInfoBean.displayName);
            vipText.setVisibility(entityUserInfoBean.userVip > 0 ? VISIBLE : GONE);
            // The level text is set even when hidden. Level 3, for example, fills
            // text_formatted_lv with "3".
            vipText.setText(getResources().getString(R.string.text_formatted_lv, String.valueOf(entityUserInfoBean.userVip)));
            // 设置用户ID
            idText.setText(getResources().getString(R.string.text_formatted_id,
                    String.valueOf(UserSessionManager.getInstance().getLoginUserId())));
        }

        // Applied after the data block, so login state decides the final visibility; vipText also
        // stays hidden for VIP level zero.
        if (UserSessionManager.getInstance().isLogin()) {
            nameText.setVisibility(VISIBLE);
            vipText.setVisibility(entityUserInfoBean != null && entityUserInfoBean.userVip <= 0 ? GONE : VISIBLE);
            vipInfoText.setVisibility(VISIBLE);
            idText.setVisibility(VISIBLE);
            loginText.setVisibility(INVISIBLE);
        } else {
            // When logged out the info texts are INVISIBLE rather than GONE, so they keep their
            // space in the constraint layout.
            nameText.setVisibility(INVISIBLE);
            vipText.setVisibility(INVISIBLE);
            vipInfoText.setVisibility(INVISIBLE);
            idText.setVisibility(INVISIBLE);
            loginText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UserInfoNotifier.getInstance().addListener(this);
        // 登录状态监听器
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the three listeners added on attach, so a detached header no longer reacts to
        // login or info changes.
        UserInfoNotifier.getInstance().removeListener(this);
        LoginStateManager.getInstance().removeListener(this);
        LogoutEventManager.getInstance().removeListener(this);
    }
}
