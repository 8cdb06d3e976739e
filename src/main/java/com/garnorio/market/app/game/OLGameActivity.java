/*
 * Shows the online game list in an OnlineGameFragment, with a fixed literal title set in initData.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.fragment.game.OnlineGameFragment;
import com.yxxinglin.xzid5411.R;

public class OLGameActivity extends BaseLoadingActivity {


    @Override
    protected void onPreLoading() {

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        OnlineGameFragment onlineFragment = new OnlineGameFragment();
        // The activity itself is passed as the context.
        onlineFragment.setContext(this);
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, onlineFragment).commit();
    }

    @Override
    protected void initData() {
        setTitle("网游");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
