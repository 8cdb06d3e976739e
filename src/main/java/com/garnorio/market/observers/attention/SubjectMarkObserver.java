package com.garnorio.market.observers.attention;

import com.garnorio.market.observer.attention.AttentionObserver;

/**
 * 帖子收藏状态的同步
 */
public class SubjectMarkObserver extends AttentionObserver {

    private static final SubjectMarkObserver INSTANCE = new SubjectMarkObserver();

    public static SubjectMarkObserver getInstance() {
        return INSTANCE;
    }
}
