/*
 * Shows the points exchange history in a PointsHisFragment added to a plain frame layout.
 */
package com.garnorio.market.app.user.wallet;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.user.wallet.PointsHisFragment;
import com.yxxinglin.xzid5411.R;

public class MyWalletPointsHisActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_wallet_points_exchange_his);
    }

    @Override
    protected void initFragment() {
        PointsHisFragment pointsHisFragment = new PointsHisFragment();
        // lazyLoad is given the activity before the fragment is added.
        pointsHisFragment.lazyLoad(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, pointsHisFragment).commit();
    }
}
