package com.garnorio.market.observer.feedback;

import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.observer.ListenerManager;

/**
 * 收到客服回复的意见反馈（推送）时通知打开着的反馈页面
 */
public class FeedBackManager extends ListenerManager<FeedBackManager.FeedBackListener> {

    private static final FeedBackManager INSTANCE = new FeedBackManager();

    public static FeedBackManager getInstance() {
        return INSTANCE;
    }

    public void notifyMessageReceived(final FeedBackBean bean) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (FeedBackListener listener : getListeners()) {
                    listener.onMessageReceived(bean);
                }
            }
        });
    }

    public interface FeedBackListener {
        void onMessageReceived(FeedBackBean bean);
    }
}
