/*
 * Tab page with two open-service lists. Each is an OpenServiceOrTestFragment given a day keyword
 * before it is added, and tab titles come from R.array.open_service_test.
 */
package com.garnorio.market.game.openservice;

import com.garnorio.market.base.MarginTabFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏开服首页
 */
public class OpenServicePagerFragment extends MarginTabFragment{

    @Override
    public void createFragments() {
        OpenServiceOrTestFragment todayOpenFragment = new OpenServiceOrTestFragment();
        // The keyword must be set before the list loads, because createRequest sends it. "today"
        // is the first tab and "tomorrow" the second.
        todayOpenFragment.setKeyword("today");
        addFragment(todayOpenFragment);
        OpenServiceOrTestFragment tomorrowOpenFragment = new OpenServiceOrTestFragment();
        tomorrowOpenFragment.setKeyword("tomorrow");
        addFragment(tomorrowOpenFragment);
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.open_service_test;
    }

    @Override
    public String getPageName() {
        return "OpenServicePagerFragment";
    }

}
