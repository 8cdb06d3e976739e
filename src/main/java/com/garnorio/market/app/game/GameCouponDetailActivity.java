/*
 * Shows one coupon's details. A GameCouponDetailFragment is built with the coupon_id extra and
 * with this activity as its callback, then added into the frame. The page starts with a fixed
 * title, which onTitleLoaded replaces with the text the fragment reports.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.coupon.GameCouponDetailFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包详情
 */
public class GameCouponDetailActivity extends BaseActionbarActivity implements GameCouponDetailFragment.CouponCallback {


    @Override
    protected void initFragment() {
        GameCouponDetailFragment couponDetailFragment = new GameCouponDetailFragment();
        couponDetailFragment.setCouponId(getIntent().getStringExtra("coupon_id"));
        // Registering this activity as the callback is what lets the fragment change the page
        // title later.
        couponDetailFragment.setCallback(GameCouponDetailActivity.this);
        couponDetailFragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, couponDetailFragment).commit();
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
        setTitle(R.string.text_game_coupon_detail);
    }

    @Override
    public void onTitleLoaded(String title) {
        // The default title from initTitle is overwritten by the loaded coupon title.
        super.setTitle(title);
    }
}
