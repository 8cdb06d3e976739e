package com.garnorio.market.fragment.game.bt;

import com.garnorio.market.fragment.gamebt.BtGameAllFragment;
import com.garnorio.market.fragment.game.list.CrackListFragment;

/**
 * BT games screen: the list of all BT games (BtGameAllFragment, tag "v3-bt") in the chosen sort.
 */
public class GameBtFragment extends CrackListFragment {

    @Override
    public void createFragments() {
        BtGameAllFragment page = new BtGameAllFragment();
        page.setKeyword("v3-bt");
        page.setRequestParam(sortType);
        page.setContext(mContext);
        page.setDataListener(this);
        addFragment(page);
    }

    @Override
    public String getPageName() {
        return "GameBtFragment";
    }
}
