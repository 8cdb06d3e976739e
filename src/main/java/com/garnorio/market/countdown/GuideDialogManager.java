package com.garnorio.market.countdown;

import com.garnorio.market.observer.ListenerManager;

/**
 * 发表回复前需要先答题（评论礼仪）时的引导：通知打开着的评论页去检查权限并打开答题页
 */
public class GuideDialogManager extends ListenerManager<GuideDialogManager.GuideListener> {

    private static final GuideDialogManager INSTANCE = new GuideDialogManager();

    public static GuideDialogManager getInstance() {
        return INSTANCE;
    }

    public void show() {
        for (GuideListener listener : getListeners()) {
            listener.onGuideShown();
            listener.onAnswerClick();
        }
    }

    public interface GuideListener {
        /**
         * 引导出现
         */
        default void onGuideShown() {
        }

        /**
         * 去答题
         */
        default void onAnswerClick() {
        }
    }
}
