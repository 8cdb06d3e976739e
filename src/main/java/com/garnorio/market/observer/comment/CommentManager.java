package com.garnorio.market.observer.comment;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.observer.KeyedListenerManager;

/**
 * 合集的新评论：发表成功后通知打开着的该合集详情页
 */
public class CommentManager extends KeyedListenerManager<CommentManager.CommentManagerListener> {

    private static final CommentManager INSTANCE = new CommentManager();

    public static CommentManager getInstance() {
        return INSTANCE;
    }

    public void notifyCommentAdded(Object setId, EntityGameDetailCommentBean commentBean) {
        for (CommentManagerListener listener : getListeners(setId)) {
            listener.onCommentAdded(commentBean);
        }
    }

    public interface CommentManagerListener {
        void onCommentAdded(EntityGameDetailCommentBean commentBean);
    }
}
