/*
 * Shows the server-opening and testing page: a fixed title above an OpenServicePagerFragment that
 * fills the frame layout, with all content coming from that fragment.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.game.openservice.OpenServicePagerFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 开服开测 页面
 */
public class GameOpenServiceActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_open_service);
    }

    @Override
    protected void initFragment() {
        // The base initFragment runs first, then the pager fragment is added to the frame layout.
        super.initFragment();
        OpenServicePagerFragment servicePagerFragment = new OpenServicePagerFragment();
        servicePagerFragment.setContext(activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, servicePagerFragment);
        transaction.commit();
    }
}
