/*
 * Hosts one GameSearchMoreFragment that lists more games for a search, configured from the "type",
 * "keyWords" and "title" intent extras.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.gamesearch.GameSearchMoreFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 所有游戏更多
 */
public class GameSearchMoreActivity extends BaseActionbarActivity {


    @Override
    protected void initFragment() {
        super.initFragment();
        GameSearchMoreFragment f = new GameSearchMoreFragment();
        // The "type" extra feeds setKeyword and the "keyWords" extra feeds setSearchKeyword, so
        // callers must put the values under these exact names.
        f.setKeyword(getIntent().getStringExtra("type"));
        f.setSearchKeyword(getIntent().getStringExtra("keyWords"));
        f.setContext(activity);
        this.fragmentManager.beginTransaction().add(R.id.layout_framelayout, f).commit();
    }

    @Override
    protected void initData() {
        // If the "title" extra is missing, setTitle is called with null.
        String title = getIntent().getStringExtra("title");
        setTitle(title);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
