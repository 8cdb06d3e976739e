package com.garnorio.market.countdown;

import com.garnorio.market.observer.ListenerManager;

/**
 * BT返利申请页选游戏：选游戏页面选中后通知申请页
 */
public class RebateGameSelectManager extends ListenerManager<RebateGameSelectManager.OnGameSelectedListener> {

    private static final RebateGameSelectManager INSTANCE = new RebateGameSelectManager();

    public static RebateGameSelectManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param gameId     游戏id
     * @param gameName   游戏名
     * @param rebateType 是否需要填写角色id（大于0需要）
     */
    public void selectGame(String gameId, String gameName, int rebateType) {
        for (OnGameSelectedListener listener : getListeners()) {
            listener.setGameInfo(gameName, gameId, rebateType);
        }
    }

    public interface OnGameSelectedListener {
        void setGameInfo(String gameName, String gameId, int rebateType);
    }
}
