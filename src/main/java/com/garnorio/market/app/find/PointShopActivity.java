/*
 * Hosts PointShopPagerFragment in a single frame layout titled as the points shop. initFragment
 * lazy-loads the fragment with this activity before adding it. initViews has nothing to bind
 * because the fragment supplies the content.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.fragment.points.PointShopPagerFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 积分商城页面
 */
public class PointShopActivity extends BaseActivity {
    @Override
    protected void initFragment() {
        PointShopPagerFragment pointShopPagerFragment = new PointShopPagerFragment();
        pointShopPagerFragment.lazyLoad(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, pointShopPagerFragment).commit();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.text_find_money_shop));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
