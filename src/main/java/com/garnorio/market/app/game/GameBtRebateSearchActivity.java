/*
 * Searches the BT rebate game list from a custom actionbar. initActionbar inflates the search
 * layout and attaches a text watcher, and initFragment adds the GameBtRebateSearchFragment that
 * the watcher talks to. After each text change, the list scrolls to the top and the new text goes
 * to the fragment's search. The overridden onSearch filters the fragment's games by keyword.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseToolbarActivity;
import com.garnorio.market.fragment.gamebt.GameBtRebateSearchFragment;
import com.garnorio.market.widget.actionbar.ActionbarGameRebateSearchLayout;
import com.yxxinglin.xzid5411.R;

/**
 * BT游戏返利 - 搜索
 */

public class GameBtRebateSearchActivity extends BaseToolbarActivity {

    private GameBtRebateSearchFragment fragment;
    private ActionbarGameRebateSearchLayout searchLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    /**
     * Left empty because initActionbar, which does not call the base version, builds the search
     * bar instead of a titled bar.
     */
    @Override
    protected void initTitle() {

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        fragment = new GameBtRebateSearchFragment();
        fragment.setContext(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, fragment);
        transaction.commit();
    }

    /**
     * The search text changed: the list goes back to its top for the new results.
     */
    private void onSearchTextChanged() {
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    /**
     * The fragment's search(text) arrives here; the game list is filtered by the text.
     */
    @Override
    public void onSearch(String keyword, boolean isFind) {
        if (fragment != null) {
            fragment.filterGames(keyword);
        }
    }

    @Override
    protected void initActionbar() {
        searchLayout = (ActionbarGameRebateSearchLayout) ViewUtils.inflate(activity, R.layout.layout_actionbar_game_rebate_search);
        // The layout is attached to this activity before its text watcher is set.
        searchLayout.attachActivity(this);
        searchLayout.setTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scrolling happens before the new search, so results start from the top.
                onSearchTextChanged();
                // fragment is used here without a null check, so the text must not change before
                // initFragment has assigned it.
                fragment.search(s.toString());
            }
        });
    }
}
