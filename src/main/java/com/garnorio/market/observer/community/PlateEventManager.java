package com.garnorio.market.observer.community;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.observer.ListenerManager;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.utils.user.UserSessionManager;

/**
 * 版块事件：关注按钮通知关注变化；登录和用户资料变化也转发给版块页面
 */
public class PlateEventManager extends ListenerManager<PlateEventListener.Listener>
        implements LoginStateManager.LoginListener, UserInfoNotifier.WelfareListener {

    private static PlateEventManager instance;

    public static synchronized PlateEventManager getInstance() {
        if (instance == null) {
            instance = new PlateEventManager();
            LoginStateManager.getInstance().addListener(instance);
            UserInfoNotifier.getInstance().addListener(instance);
        }
        return instance;
    }

    public void notifyAttention(String sectionId) {
        for (PlateEventListener.Listener listener : getListeners()) {
            listener.onSectionFollowed(sectionId);
        }
    }

    public void notifyCancelAttention(String sectionId) {
        for (PlateEventListener.Listener listener : getListeners()) {
            listener.onSectionUnfollowed(sectionId);
        }
    }

    @Override
    public void onLoginSuccess() {
        EntityUserInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        String userId = userInfo == null ? null : userInfo.userId;
        for (PlateEventListener.Listener listener : getListeners()) {
            listener.onUserLogin(userId);
        }
    }

    @Override
    public void onUserInfoChanged() {
        EntityUserInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        for (PlateEventListener.Listener listener : getListeners()) {
            listener.onUserInfoUpdated(userInfo.nickName);
            listener.onUserAvatarUpdated(userInfo.userIcon);
        }
    }
}
