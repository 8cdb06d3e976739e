package com.garnorio.market.observer.attention;

import com.garnorio.market.observer.ListenerManager;

/**
 * 游戏收藏状态：收藏/取消收藏成功后通知显示该游戏的收藏按钮
 */
public class AttentionManager extends ListenerManager<AttentionChangeEvent.AttentionChangeListener> {

    private static final AttentionManager INSTANCE = new AttentionManager();

    public static AttentionManager getInstance() {
        return INSTANCE;
    }

    public void notifyAttentionSuccess(final String appId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AttentionChangeEvent.AttentionChangeListener listener : getListeners()) {
                    listener.onAttentionSuccess(appId);
                }
            }
        });
    }

    public void notifyAttentionCancel(final String appId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AttentionChangeEvent.AttentionChangeListener listener : getListeners()) {
                    listener.onAttentionCancel(appId);
                }
            }
        });
    }
}
