package com.garnorio.market.observers.attention;

import com.garnorio.market.observer.attention.AttentionObserver;

/**
 * 攻略收藏状态的同步
 */
public class StrategyMarkObserver extends AttentionObserver {

    private static final StrategyMarkObserver INSTANCE = new StrategyMarkObserver();

    public static StrategyMarkObserver getInstance() {
        return INSTANCE;
    }
}
