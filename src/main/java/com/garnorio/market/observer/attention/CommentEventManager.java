package com.garnorio.market.observer.attention;

/**
 * 评论点赞状态的同步
 */
public class CommentEventManager extends AttentionObserver {

    private static final CommentEventManager INSTANCE = new CommentEventManager();

    public static CommentEventManager getInstance() {
        return INSTANCE;
    }
}
