/*
 * Runs the game search screen by stacking three fragments in one container: a keyword home panel,
 * a suggestion panel and a result pager. Text typed in the action-bar search field goes to the
 * suggestion fragment. Submitting, tapping a keyword or receiving a suggestion result sends the
 * keyword to the result pager. Only showPanels toggles the result and suggestion panels, while the
 * keyword panel is never hidden and stays underneath them. The listeners registered in
 * initActionbar use the fragment fields, so they rely on initFragment having created them.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseToolbarActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.gamesearch.GameSearchHomeFragment;
import com.garnorio.market.gamesearch.GameSearchPagerFragment;
import com.garnorio.market.gamesearch.GameSearchPreResultFragment;
import com.garnorio.market.manager.search.SearchKeywordManager;
import com.garnorio.common.NetStateUtils;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarSearchLayout;
import com.garnorio.market.widget.game.search.GameSearchAppKeysWordLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏搜索页面
 */
public class GameSearchActivity extends BaseToolbarActivity implements GameSearchPreResultFragment.PreResultListener, ActionbarBasicLayout.ActionbarBasicListener, GameSearchAppKeysWordLayout.OnKeywordClickListener {

    // 搜索栏
    private ActionbarSearchLayout searchBar;
    // 显示关键字
    private GameSearchHomeFragment keyWordsFragment;
    //补全
    private GameSearchPreResultFragment suggestFragment;
    // 结果页
    private GameSearchPagerFragment resultFragment;
    /**
     * All three fragments share one container, so which one the user sees depends only on hide and
     * show calls, never on replace.
     */
    @Override
    protected void initFragment() {
        // 初始化关键字
        keyWordsFragment = new GameSearchHomeFragment();
        // Both listeners end in this activity, and setSearchListener is bound straight to
        // onKeywordChanged, so a search from the home panel runs the full keyword path.
        keyWordsFragment.setKeywordListener(this);
        keyWordsFragment.setSearchListener(this::onKeywordChanged);
        keyWordsFragment.setContext(activity);
        // 初始化结果页
        resultFragment = new GameSearchPagerFragment();
        // 初始化补全
        suggestFragment = new GameSearchPreResultFragment();
        // The suggestion panel reports back through onResult and showPanels, both implemented
        // below.
        suggestFragment.setPreResultListener(this);
        // 添加并且显示默认的关键字展示
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, keyWordsFragment);
        transaction.add(R.id.layout_framelayout, suggestFragment);
        transaction.add(R.id.layout_framelayout, resultFragment);
        // Suggestion and result panels start hidden. showPanels later toggles only these two.
        transaction.hide(suggestFragment);
        transaction.hide(resultFragment);
        transaction.commit();
    }

    /**
     * Builds the search bar, seeds it with the caller's keyword, then attaches the text watcher.
     * Because the input is set before the watcher exists, the initial keyword does not start a
     * suggestion request.
     */
    @Override
    protected void initActionbar() {
        // 初始化搜索栏
        searchBar = (ActionbarSearchLayout) ViewUtils.inflate(activity, R.layout.layout_actionbar_search);
        searchBar.setActionbarBasicAction(this);
        searchBar.attachActivity(this);
        // The keyword the caller showed (the home search bar) becomes the search text.
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            searchBar.setSearchInput(keyword);
        }
        searchBar.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 解除输入监听器
                searchBar.clearTextWatcher();
                // When offline, no panels change and no suggestion request is made, but the
                // watcher is still re-attached below.
                if (NetStateUtils.isNetworkConnected(activity)) {
                    // An emptied field hides both the result and suggestion panels, leaving the
                    // keyword panel visible; the formatted empty text is still passed to the
                    // suggestion fragment.
                    if (TextUtils.isEmpty(s)) {
                        //显示关键词
                        showPanels(false, false);
                    }
                    //请求补全
                    suggestFragment.onKeywordChanged(SearchKeywordManager.getInstance().formatKeyword(s.toString()));
                }

                // Re-attaching only after the suggestion call keeps any text change made while
                // handling from re-entering afterTextChanged.
                searchBar.setTextWatcher(this);

            }
        });
        searchBar.setOnClearClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through onKeywordChanged with "", which empties the field and
                // leaves only the keyword panel showing.
                onKeywordChanged("");
            }
        });
    }

    /**
     * Central path for a chosen keyword: it formats the keyword, cancels any delayed suggestion
     * load, writes the keyword back into the field and keeps the keyboard open. A non-empty
     * keyword starts searchAllSources and shows results with suggestions hidden, and an empty one
     * hides both panels.
     */
    @Override
    public void onKeywordChanged(final String keyword) {
        // keyword must not be null because of the toString call; callers pass "" to clear.
        String newSearch = SearchKeywordManager.getInstance().formatKeyword(keyword.toString());
        suggestFragment.cancelDelayedLoad();
        searchBar.setSearchInput(newSearch);
        searchBar.showKeyboard();
        if (!TextUtils.isEmpty(newSearch)) {
            if (resultFragment != null) {
                resultFragment.searchAllSources(newSearch);
            }
            showPanels(true, false);
        } else {
            showPanels(false, false);
        }
    }

    @Override
    protected void onFragmentStackChanged(int oldStackCount, boolean menuVisible) {

    }

    /**
     * Back unwinds one layer at a time. Results with suggestions hidden clears the keyword back to
     * the keyword panel. Results with suggestions showing hides only the results. Suggestions
     * alone are hidden. Only with both hidden does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (!resultFragment.isHidden()) {
            if (suggestFragment.isHidden()) {
                onKeywordChanged("");
            }
            showPanels(false, !suggestFragment.isHidden());
        } else if (!suggestFragment.isHidden()) {
            showPanels(false, false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets both panel states in a single transaction. commitAllowingStateLoss lets it run from
     * listener callbacks even after state is saved, but such a change is not kept in the saved
     * state.
     */
    @Override
    public void showPanels(boolean showResult, boolean showSuggest) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (showResult) {
            transaction.show(resultFragment);
        } else {
            transaction.hide(resultFragment);
        }
        if (showSuggest) {
            transaction.show(suggestFragment);
        } else {
            transaction.hide(suggestFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A keyword reported by the suggestion panel reruns the full search in the result pager.
     * Visibility is left to the suggestion panel, which can call showPanels itself.
     */
    @Override
    public void onResult(String keyword, List<EntitySimpleAppInfoBean> datas) {
        resultFragment.searchAllSources(keyword);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onMenuItemClick(int menuItemId) {

    }

    /**
     * The search key of the search bar searches what it holds.
     */
    @Override
    public void onSearch(String keyword) {
        // This is the same path as a tapped keyword, so submitting an empty field hides both
        // panels.
        onKeywordChanged(keyword);
    }
}
