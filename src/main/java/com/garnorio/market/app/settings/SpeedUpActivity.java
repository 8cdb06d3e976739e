/*
 * Opens the accelerator screen as a frame layout that SpeedUpFragment fills, with the title set to
 * the fixed text "加速器".
 */
package com.garnorio.market.app.settings;

import com.garnorio.market.app.base.BaseLoadingFragmentActivity;
import com.garnorio.market.d.assist.SpeedUpFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 功能: 加速器
 */
public class SpeedUpActivity extends BaseLoadingFragmentActivity {

    @Override
    protected void initFragment() {
        // The fragment gets the activity through its chained setContext before it is added to the
        // frame.
        fragmentManager.beginTransaction().add(R.id.layout_framelayout,
                new SpeedUpFragment().setContext(activity)).commit();
    }

    @Override
    protected void initData() {
        setTitle("加速器");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void onPreLoading() {

    }
}
