/*
 * Lists popular events on a loading-base page with the shared frame layout and a fixed title. An
 * ActivitiesFragment is added into the frame after the base initFragment has run.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.home.category.ActivitiesFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 热门活动列表
 */
public class ActivityListActivity extends BaseLoadingActivity {

    /**
     * Left empty because this page has no views of its own to find before loading; the fragment
     * supplies the content.
     */
    @Override
    protected void onPreLoading() {

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        ActivitiesFragment activitiesFragment = new ActivitiesFragment();
        activitiesFragment.setContext(this);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, activitiesFragment).commit();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle("热门活动");
    }
}
