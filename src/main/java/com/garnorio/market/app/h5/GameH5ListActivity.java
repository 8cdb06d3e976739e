/*
 * H5 game list screen that adds a pager fragment, with this activity as its context, to the frame
 * container and sets the H5 title.
 */
package com.garnorio.market.app.h5;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.game.h5.GamePagerFragment;
import com.yxxinglin.xzid5411.R;

/**
 * H5游戏列表
 */
public class GameH5ListActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {
        // No field keeps this fragment, so nothing in the activity can reach it after the commit.
        GamePagerFragment fragment = new GamePagerFragment();
        fragment.setContext(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    @Override
    protected void initViews() {
        setTitle(R.string.text_find_h5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
