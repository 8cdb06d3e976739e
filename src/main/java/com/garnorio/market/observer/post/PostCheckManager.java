package com.garnorio.market.observer.post;

import com.garnorio.market.observer.ListenerManager;

/**
 * 审核中的帖子被删除（或审核通过）后通知"审核中"列表移除它
 */
public class PostCheckManager extends ListenerManager<PostCheckManager.PostRemovedListener> {

    private static final PostCheckManager INSTANCE = new PostCheckManager();

    public static PostCheckManager getInstance() {
        return INSTANCE;
    }

    public void notifyPostRemoved(final String postId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (PostRemovedListener listener : getListeners()) {
                    listener.removePostById(postId);
                }
            }
        });
    }

    public interface PostRemovedListener {
        void removePostById(String postId);
    }
}
