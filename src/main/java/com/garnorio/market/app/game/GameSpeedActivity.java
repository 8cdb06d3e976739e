/*
 * Shows the game speed screen by placing one GameSpeedFragment in the frame container and setting
 * a fixed title from string resources.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.GameSpeedFragment;
import com.yxxinglin.xzid5411.R;

public class GameSpeedActivity extends BaseActionbarActivity {


    @Override
    protected void initFragment() {
        GameSpeedFragment f = new GameSpeedFragment();
        f.setContext(activity);
        // The fragment is created on each initFragment call and is not kept in a field, so the
        // activity cannot reach it afterwards.
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, f).commit();
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.text_game_speed));
    }

    @Override
    protected void onFragmentStackChanged(int oldStackCount, boolean menuVisible) {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
