/*
 * Hosts GameShareFragment in a single frame layout under an action bar titled for game sharing.
 * initFragment creates and lazy-loads the fragment. onActivityResult passes every result to the
 * fragment after the base handling, so the fragment field must be set before any result arrives.
 */
package com.garnorio.market.app.find;

import android.content.Intent;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.points.GameShareFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏分享页面
 */
public class GameShareActivity extends BaseActionbarActivity {
    private GameShareFragment shareFragment;

    @Override
    protected void initFragment() {
        shareFragment = new GameShareFragment();
        shareFragment.lazyLoad(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, shareFragment).commit();
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.text_game_share));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        shareFragment.onActivityResult(requestCode,resultCode,data);
    }
}
