package com.garnorio.market.fragment.game.list;

import com.garnorio.market.fragment.game.GameListFragment;

/**
 * Games tagged "v3-essential" (必备游戏) in one list, in the chosen sort.
 */
public class GameEssentialFragment extends CrackListFragment {

    @Override
    public void createFragments() {
        GameListFragment page = new GameListFragment();
        page.setKeyword("v3-essential");
        page.setRequestParam(sortType);
        page.setContext(mContext);
        page.setDataListener(this);
        addFragment(page);
    }

    @Override
    public String getPageName() {
        return "GameEssentialFragment";
    }
}
