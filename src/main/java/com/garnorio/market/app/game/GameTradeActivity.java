/*
 * Hosts the trade coupon list in a GameTradeCouponFragment with click-to-search turned on, and
 * scrolls it to the top when the title is tapped.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.GameTradeCouponFragment;
import com.yxxinglin.xzid5411.R;

public class GameTradeActivity extends BaseActionbarActivity {

    private GameTradeCouponFragment tradeFragment;

    @Override
    protected void initFragment() {
        tradeFragment = new GameTradeCouponFragment();
        tradeFragment.setClickToSearch(true);
        tradeFragment.setContext(activity);
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, tradeFragment).commit();
    }

    @Override
    protected void onTitleClick() {
        // The null check covers a title tap that arrives before initFragment has created the
        // fragment.
        if (tradeFragment != null) {
            tradeFragment.scrollToTop();
        }
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_game_trade);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
