package com.garnorio.market.manager.card;

import com.garnorio.market.observer.ListenerManager;

/**
 * 首页卡片的移除：卡片（如更新卡片）关闭时按列表位置通知首页移除该行
 */
public class CardRemoveManager extends ListenerManager<CardRemoveManager.HomeActionCallback> {

    private static final CardRemoveManager INSTANCE = new CardRemoveManager();

    public static CardRemoveManager getInstance() {
        return INSTANCE;
    }

    public void addCallback(HomeActionCallback callback) {
        addListener(callback);
    }

    public void removeCallback(HomeActionCallback callback) {
        removeListener(callback);
    }

    /**
     * @param position 卡片在列表中的位置（含头部），无效位置（-1）不处理
     */
    public void remove(final int position) {
        if (position < 0) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (HomeActionCallback callback : getListeners()) {
                    callback.onCardRemoved(position);
                }
            }
        });
    }

    public interface HomeActionCallback {
        /**
         * 移除列表中的一行
         *
         * @param section 含头部的列表位置
         */
        void onCardRemoved(int section);
    }
}
