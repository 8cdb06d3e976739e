package com.garnorio.market.observers.attention;

import com.garnorio.market.observer.attention.AttentionObserver;

/**
 * 用户关注状态的同步
 */
public class UserAttentionObserver extends AttentionObserver {

    private static final UserAttentionObserver INSTANCE = new UserAttentionObserver();

    public static UserAttentionObserver getInstance() {
        return INSTANCE;
    }
}
