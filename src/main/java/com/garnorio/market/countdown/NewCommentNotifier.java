package com.garnorio.market.countdown;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.observer.KeyedListenerManager;
import com.garnorio.market.widget.game.detail.GameDetailCommentView;

/**
 * 本机刚发表的游戏评论：通知打开着的该游戏详情页把评论加到列表
 */
public class NewCommentNotifier extends KeyedListenerManager<GameDetailCommentView.CommentViewAction> {

    private static final NewCommentNotifier INSTANCE = new NewCommentNotifier();

    public static NewCommentNotifier getInstance() {
        return INSTANCE;
    }

    public void register(String gameId, GameDetailCommentView.CommentViewAction listener) {
        addListener(gameId, listener);
    }

    public void unregister(String gameId, GameDetailCommentView.CommentViewAction listener) {
        removeListener(gameId, listener);
    }

    public void addComment(String gameId, EntityGameDetailCommentBean commentBean) {
        for (GameDetailCommentView.CommentViewAction listener : getListeners(gameId)) {
            listener.onCommentAdded(commentBean);
        }
    }
}
