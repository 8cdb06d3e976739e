/*
 * Hosts coupon search. A GameTradeCouponFragment with click-to-search turned off is added into the
 * frame, and the page title is the coupon search hint string.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.GameTradeCouponFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏礼包，搜索
 */
public class GameCouponSearchActivity extends BaseActionbarActivity {

    @Override
    protected void initFragment() {
        GameTradeCouponFragment couponFragment = new GameTradeCouponFragment();
        // The flag is set before the fragment is added, so the fragment already has it when it
        // starts.
        couponFragment.setClickToSearch(false);
        couponFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, couponFragment).commit();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.hint_coupon_search);
    }
}
