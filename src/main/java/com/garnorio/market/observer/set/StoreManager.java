package com.garnorio.market.observer.set;

import com.garnorio.market.observer.KeyedListenerManager;

/**
 * 合集收藏状态：收藏按钮改变后通知该合集的详情页
 */
public class StoreManager extends KeyedListenerManager<StoreManager.StoreListener> {

    private static final StoreManager INSTANCE = new StoreManager();

    public static StoreManager getInstance() {
        return INSTANCE;
    }

    public void notifyStoreChanged(int setId, boolean stored) {
        for (StoreListener listener : getListeners(setId)) {
            listener.onCollectStateChanged(setId, stored);
        }
    }

    public interface StoreListener {
        void onCollectStateChanged(int targetId, boolean state);
    }
}
