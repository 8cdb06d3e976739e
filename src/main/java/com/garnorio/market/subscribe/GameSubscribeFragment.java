/*
 * Game reservation screen with three tabs: newly announced games, recent games grouped by release
 * month, and the popularity ranking, with titles taken from the game_subscribe string array.
 */
package com.garnorio.market.subscribe;

import com.garnorio.market.base.MarginTabFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏预约界面
 */
public class GameSubscribeFragment extends MarginTabFragment {

    @Override
    public void createFragments() {
        addFragment(new GameSubscribeRecentFragment());
        addFragment(new GameSubscribeRecentGroupFragment());
        addFragment(new GameSubscribeTopScoreFragment());
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.game_subscribe;
    }

    @Override
    public String getPageName() {
        return "GameSubscribeFragment";
    }
}
