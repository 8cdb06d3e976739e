/*
 * Searches strategies for one game. A CustomSearchLayout reports keywords to onSearch, which
 * forwards them to a GameStrategySearchFragment that starts hidden and then shows or hides it. The
 * game id comes from the "id" extra. initData depends on the fields set in initLayout and
 * initFragment.
 */
package com.garnorio.market.app.game;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.game.GameStrategySearchFragment;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.yxxinglin.xzid5411.R;

public class GameStrategySearchActivity extends BaseActionbarActivity implements CustomSearchLayout.CustomSearchAction {
    //搜索
    private CustomSearchLayout searchLayout;
    //结果
    private GameStrategySearchFragment resultFragment;

    /**
     * Holds the last keyword handled, and onSearch ignores a repeat of it. It starts as null, so
     * the first call always goes through.
     */
    private String keyWords;
    private String categoryId;

    @Override
    protected void onFragmentStackChanged(int i, boolean b) {

    }

    @Override
    protected void initLayout() {
        searchLayout = (CustomSearchLayout) findViewById(R.id.layout_search);
        searchLayout.setCustomSearchAction(this);
    }

    @Override
    protected void initFragment() {
        resultFragment = new GameStrategySearchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, resultFragment);
        transaction.hide(resultFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_game_strategy_search);
        searchLayout.setSearchHit(R.string.hint_strategy_search);
        categoryId = getIntent().getStringExtra("id");
        resultFragment.setGameId(categoryId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_search;
    }

    @Override
    public void onSearch(String keyWords, boolean fromUser) {
        // keyWords must not be null. For example, typing "abc" twice forwards it only once, and
        // then "" hides the results and stores "", so a second "" is ignored.
        if (keyWords.equals(this.keyWords)) {
            return;
        }
        this.keyWords = keyWords;
        if (!TextUtils.isEmpty(this.keyWords)) {
            if (resultFragment != null) {
                resultFragment.onSearch(keyWords, fromUser);
            }
            setResultVisible(true);
        } else {
            setResultVisible(false);
        }
    }

    /**
     * Uses commit(), which throws if called after the activity has saved its state.
     */
    private void setResultVisible(boolean show) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (show) {
            ft.show(resultFragment);
        } else {
            ft.hide(resultFragment);
        }
        ft.commit();
    }


    @Override
    public void onBackPressed() {
        // When the result fragment handles back, the keyword is reset to "", which hides the
        // results; otherwise the activity handles back normally.
        if (resultFragment != null && resultFragment.handleBackPressed()) {
            onSearch("");
            return;
        }
        super.onBackPressed();
    }
}
