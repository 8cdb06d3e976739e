package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 未读公告提示变化的通知（主页底部标签的红点）
 */
public class UserNoticeObserver extends ListenerManager<UserNoticeObserver.OnUserNoticeListener> {

    private static final UserNoticeObserver INSTANCE = new UserNoticeObserver();

    public static UserNoticeObserver getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnUserNoticeListener listener : getListeners()) {
                    listener.onUserNoticeChanged();
                }
            }
        });
    }

    public interface OnUserNoticeListener {
        void onUserNoticeChanged();
    }
}
