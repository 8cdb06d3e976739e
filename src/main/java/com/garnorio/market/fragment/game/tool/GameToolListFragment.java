package com.garnorio.market.fragment.game.tool;

import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.fragment.game.list.CrackListFragment;

/**
 * Games tagged "v3-assistant-tool" (工具) in one list, in the chosen sort.
 */
public class GameToolListFragment extends CrackListFragment {

    @Override
    public void createFragments() {
        GameListFragment page = new GameListFragment();
        page.setKeyword("v3-assistant-tool");
        page.setRequestParam(sortType);
        page.setContext(mContext);
        page.setDataListener(this);
        addFragment(page);
    }

    @Override
    public String getPageName() {
        return "GameToolListFragment";
    }
}
