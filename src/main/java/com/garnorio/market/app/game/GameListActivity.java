/*
 * Shows a game list whose fragment is set up from intent extras: "type" as the keyword, "click"
 * and "down" as statistics event names, and "ordering" as the sort extra. The title comes from the
 * "title" extra, and tapping it scrolls the list to the top.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.GameListFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 应用列表页面
 */
public class GameListActivity extends BaseActionbarActivity {
    private GameListFragment listFragment;

    @Override
    protected void initLayout() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        String title = getIntent().getStringExtra("title");
        // An empty or missing title falls back to the generic game list title.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.text_game_list);
        }
        setTitle(title);
    }

    @Override
    protected void initFragment() {
        listFragment = new GameListFragment();
        listFragment.setKeyword(getIntent().getStringExtra("type"));
        listFragment.setStatEvents(getIntent().getStringExtra("click"), getIntent().getStringExtra("down"));
        // Applied before the transaction, so the fragment already holds the ordering when it is
        // added.
        listFragment.onExtraChanged(getIntent().getStringExtra("ordering"));
        listFragment.setContext(activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, listFragment);
        transaction.commit();
    }

    /**
     * 单击标题栏
     */
    @Override
    protected void onTitleClick() {
        // The field is null until initFragment runs.
        if (listFragment != null) {
            listFragment.scrollToTop();
        }
    }
}
