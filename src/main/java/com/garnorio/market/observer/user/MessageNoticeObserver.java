package com.garnorio.market.observer.user;

import com.garnorio.market.observer.ListenerManager;

/**
 * 未读消息提示变化的通知（主页底部标签的红点）
 */
public class MessageNoticeObserver extends ListenerManager<MessageNoticeObserver.OnMessageNoticeListener> {

    private static final MessageNoticeObserver INSTANCE = new MessageNoticeObserver();

    public static MessageNoticeObserver getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnMessageNoticeListener listener : getListeners()) {
                    listener.onMessageNoticeChanged();
                }
            }
        });
    }

    public interface OnMessageNoticeListener {
        void onMessageNoticeChanged();
    }
}
