/*
 * Hosts two tab pages: the game categories at index 0 and the app categories at index 1. Tab
 * titles come from a string array resource, and the first tab is selected once the fragment is
 * attached.
 */
package com.garnorio.market.home.category;

import android.content.Context;

import com.garnorio.market.base.MarginTabFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 分类集合
 */
public class HomeCategoryFragment extends MarginTabFragment {

    @Override
    public void createFragments() {
        // Tab positions follow the order of the addFragment calls, so selectTab(0) refers to the
        // game fragment.
        addFragment(new HomeCategoryGameFragment());
        addFragment(new HomeCategoryAppFragment());
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Runs after super.onAttached, so tab 0 is selected on every attach.
        selectTab(0);
    }

    @Override
    public String getPageName() {
        return "HomeCategoryFragment";
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.home_category_tab;
    }

}
