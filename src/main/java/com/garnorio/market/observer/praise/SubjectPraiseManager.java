package com.garnorio.market.observer.praise;

import com.garnorio.market.observer.ListenerManager;

/**
 * 帖子点赞成功后通知显示同一帖子的点赞按钮
 */
public class SubjectPraiseManager extends ListenerManager<CommentPraiseCallbacks.PraiseListener> {

    private static final SubjectPraiseManager INSTANCE = new SubjectPraiseManager();

    public static SubjectPraiseManager getInstance() {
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
