package com.garnorio.market.observers.attention;

import com.garnorio.market.observer.attention.AttentionObserver;

/**
 * 游戏收藏状态的同步
 */
public class GameMarkObserver extends AttentionObserver {

    private static final GameMarkObserver INSTANCE = new GameMarkObserver();

    public static GameMarkObserver getInstance() {
        return INSTANCE;
    }
}
