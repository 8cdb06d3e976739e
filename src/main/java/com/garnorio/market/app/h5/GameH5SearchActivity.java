/*
 * H5 game search screen. The "keyWords" extra becomes the search fragment's starting keyword, and
 * the fragment is added to the frame container under a fixed title.
 */
package com.garnorio.market.app.h5;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.game.h5.GameH5SearchFragment;
import com.yxxinglin.xzid5411.R;

/**
 * desc   : H5游戏搜索
 */
public class GameH5SearchActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initFragment() {
        GameH5SearchFragment fragment = new GameH5SearchFragment();
        // A caller that omits the extra leaves the fragment with a null keyword.
        fragment.setKeyword(getIntent().getStringExtra("keyWords"));
        fragment.setContext(activity);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initViews() {
        setTitle(R.string.text_h5_game_search);
    }

    /**
     * Action results are ignored on this screen.
     */
    @Override
    protected void onActionResult(int operationId, boolean success) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
