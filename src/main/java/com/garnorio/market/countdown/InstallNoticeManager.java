package com.garnorio.market.countdown;

import com.garnorio.market.observer.ListenerManager;

/**
 * 安装方式提示页（root、自动安装）关闭后通知应用继续处理等待中的安装
 */
public class InstallNoticeManager extends ListenerManager<InstallNoticeManager.Listener> {

    private static final InstallNoticeManager INSTANCE = new InstallNoticeManager();

    public static InstallNoticeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 提示页已处理完
     */
    public void notifyNoticeClosed() {
        for (Listener listener : getListeners()) {
            listener.onNoticeAction();
        }
    }

    public interface Listener {
        void onNoticeAction();
    }
}
