package com.garnorio.market.observer.praise;

import com.garnorio.market.observer.ListenerManager;

/**
 * 评论点赞成功后通知显示同一评论的点赞按钮
 */
public class CommentPraiseManager extends ListenerManager<CommentPraiseCallbacks.PraiseListener> {

    private static final CommentPraiseManager INSTANCE = new CommentPraiseManager();

    public static CommentPraiseManager getInstance() {
        return INSTANCE;
    }

    public void notifyPraiseSuccess(final String id, final boolean counted) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (CommentPraiseCallbacks.PraiseListener listener : getListeners()) {
                    listener.onPraiseSuccess(id, counted);
                }
            }
        });
    }
}
