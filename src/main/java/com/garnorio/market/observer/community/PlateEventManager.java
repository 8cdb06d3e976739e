package com.garnorio.market.observer.community;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.observer.attention.AttentionObserver;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.view.attention.AttentionListener;
import com.garnorio.market.utils.user.UserSessionManager;

/**
 * 版块关注：关注按钮（AttentionPlateView）关注/取消后通知其它按钮和版块页面；
 * 登录和用户资料变化也转发给版块页面（PlateEventListener.Listener）
 */
public class PlateEventManager extends AttentionObserver
        implements LoginStateManager.LoginListener, UserInfoNotifier.UserInfoListener {

    private static PlateEventManager instance;

    public static synchronized PlateEventManager getInstance() {
        if (instance == null) {
            instance = new PlateEventManager();
            LoginStateManager.getInstance().addListener(instance);
            UserInfoNotifier.getInstance().addListener(instance);
        }
        return instance;
    }

    @Override
    public void onLoginSuccess() {
        EntityUserInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        String userId = userInfo == null ? null : userInfo.userId;
        for (AttentionListener listener : getListeners()) {
            if (listener instanceof PlateEventListener.Listener) {
                ((PlateEventListener.Listener) listener).onUserLogin(userId);
            }
        }
    }

    @Override
    public void onUserInfoChanged() {
        EntityUserInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        for (AttentionListener listener : getListeners()) {
            if (listener instanceof PlateEventListener.Listener) {
                ((PlateEventListener.Listener) listener).onUserInfoUpdated(userInfo.nickName);
                ((PlateEventListener.Listener) listener).onUserAvatarUpdated(userInfo.userIcon);
            }
        }
    }
}
