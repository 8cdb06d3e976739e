package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 个人中心红点状态变化的通知
 */
public class WelfareManager extends ListenerManager<WelfareManager.WelfareCallback> {

    private static final WelfareManager INSTANCE = new WelfareManager();

    public static WelfareManager getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        for (WelfareCallback callback : getListeners()) {
            callback.hideCollectionRedPoint();
        }
    }

    public interface WelfareCallback {
        void hideCollectionRedPoint();
    }
}
