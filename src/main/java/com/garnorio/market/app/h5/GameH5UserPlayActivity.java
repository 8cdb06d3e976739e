/*
 * Lists the H5 games the user is playing by adding one fragment to the frame container and taking
 * the title from a string resource.
 */
package com.garnorio.market.app.h5;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.game.h5.GameH5UserPlayFragment;
import com.yxxinglin.xzid5411.R;

/**
 * H5正在玩的游戏
 */
public class GameH5UserPlayActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {
        GameH5UserPlayFragment playFragment = new GameH5UserPlayFragment();
        playFragment.setContext(activity);
        // The fragment is not kept in a field after the commit.
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, playFragment).commit();
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.text_h5_notice_2));
    }

    /**
     * Empty override, so action results do not change this screen.
     */
    @Override
    protected void onActionResult(int operationId, boolean success) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
