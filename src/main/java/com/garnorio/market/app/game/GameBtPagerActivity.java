package com.garnorio.market.app.game;

import android.text.TextUtils;

import com.garnorio.market.fragment.game.bt.GameBtFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏 - BT游戏列表
 */
public class GameBtPagerActivity extends GameCrackPagerActivity {

    @Override
    protected void beforeSetContent() {
        // The BT sort keys override the ones set by the parent, before initFragment hands sortType
        // to the fragment. The leading "-" is kept as the request expects it.
        super.beforeSetContent();
        this.sortType = "-released_datetime";
        this.newSortType = "-released_datetime";
        this.hotSortType = "-download_count";
    }

    @Override
    protected void initFragment() {
        // fragmentReady is set before the fragment is created and added.
        fragmentReady = true;
        GameBtFragment gameTbFragment = new GameBtFragment();
        fragment = gameTbFragment;
        gameTbFragment.setSortType(sortType);
        gameTbFragment.setContext(activity);
        gameTbFragment.setActivity(this);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initTitle() {
        // The "name" extra wins. A missing or empty name falls back to the BT tab title.
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name)){
            setTitle(R.string.text_home_tab_bt);
        }else {
            setTitle(name);
        }
    }
}
