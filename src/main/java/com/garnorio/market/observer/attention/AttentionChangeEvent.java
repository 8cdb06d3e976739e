package com.garnorio.market.observer.attention;

/**
 * 游戏收藏状态变化的事件
 */
public class AttentionChangeEvent {

    public interface AttentionChangeListener {
        void onAttentionSuccess(String appId);

        void onAttentionCancel(String appId);
    }
}
