/*
 * Shows a game's history list: the fragment receives the game id from the intent's "id" extra and
 * fills the frame layout under a fixed title.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.GameHistoryFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 修改历史页面
 */
public class GameHistoryActivity extends BaseActionbarActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_game_history);
    }

    @Override
    protected void initFragment() {
        GameHistoryFragment historyFragment = new GameHistoryFragment();
        // The id string is passed through unchecked and is set before the fragment is added.
        historyFragment.setGameId(getIntent().getStringExtra("id"));
        historyFragment.setContext(activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, historyFragment);
        transaction.commit();
    }
}
