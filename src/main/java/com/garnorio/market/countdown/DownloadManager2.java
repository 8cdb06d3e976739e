package com.garnorio.market.countdown;

import com.garnorio.market.observer.ListenerManager;

/**
 * BT返利申请页选游戏：选游戏页面选中后通知申请页
 */
public class DownloadManager2 extends ListenerManager<DownloadManager2.OnCountdownListener> {

    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * @param gameId     游戏id
     * @param gameName   游戏名
     * @param rebateType 是否需要填写角色id（大于0需要）
     */
    public void selectGame(String gameId, String gameName, int rebateType) {
        for (OnCountdownListener listener : getListeners()) {
            listener.setGameInfo(gameName, gameId, rebateType);
        }
    }

    public interface OnCountdownListener {
        void setGameInfo(String gameName, String gameId, int rebateType);
    }
}
