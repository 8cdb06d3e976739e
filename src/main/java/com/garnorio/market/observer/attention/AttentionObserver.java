package com.garnorio.market.observer.attention;

import com.garnorio.market.observer.ListenerManager;
import com.garnorio.market.view.attention.AttentionListener;

/**
 * 关注/收藏/点赞按钮的状态同步：某个id的状态改变后，通知显示同一id的其它按钮
 */
public class AttentionObserver extends ListenerManager<AttentionListener> {

    public void notifyAttention(final String id) {
        notifyChanged(id, true);
    }

    public void notifyCancelAttention(final String id) {
        notifyChanged(id, false);
    }

    private void notifyChanged(final String id, final boolean attention) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AttentionListener listener : getListeners()) {
                    listener.onAttentionChanged(id, attention);
                }
            }
        });
    }

    public void notifyPraise(final String id) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AttentionListener listener : getListeners()) {
                    listener.onPraiseEvent(id);
                }
            }
        });
    }
}
