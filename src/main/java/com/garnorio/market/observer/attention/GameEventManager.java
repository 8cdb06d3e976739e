package com.garnorio.market.observer.attention;

/**
 * 游戏关注状态的同步
 */
public class GameEventManager extends AttentionObserver {

    private static final GameEventManager INSTANCE = new GameEventManager();

    public static GameEventManager getInstance() {
        return INSTANCE;
    }
}
