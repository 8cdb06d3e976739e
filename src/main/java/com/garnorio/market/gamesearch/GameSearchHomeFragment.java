/*
 * Game search entry page that pairs a preset tab (hot searches and suggested keywords) with a
 * history tab, and hides the tab strip while no game history exists. initView registers a
 * ContentObserver on the history URI and queries the game history cursor. onShowAfterLoad hands
 * that cursor to the history tab and sets visibility; each later history change requeries the
 * cursor, redraws the history list and recomputes visibility. History taps are relayed through
 * onKeywordChanged to the outer searchListener, while preset taps go straight to keywordListener.
 * onDestroy closes the cursor and unregisters the observer.
 */
package com.garnorio.market.gamesearch;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.base.MarginTabFragment;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.db.SearchHistoryDbUtils;
import com.garnorio.market.widget.actionbar.listener.SearchKeywordListener;
import com.garnorio.market.widget.game.search.GameSearchAppKeysWordLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏搜索初始页面
 *
 */
public class GameSearchHomeFragment extends MarginTabFragment implements SearchKeywordListener {

    /**
     * 搜索历史
     */
    private GameSearchHistoryFragment historyFragment;
    /**
     * 搜索预设
     */
    private GameSearchPresetFragment presetFragment;
    /**
     * 提交搜索关键词监听
     */
    private SearchKeywordListener searchListener;
    /**
     * 点击关键词后搜索
     */
    private GameSearchAppKeysWordLayout.OnKeywordClickListener keywordListener;

    /**
     * 搜索记录
     */
    private Cursor cursor;
    private ResultObserver observer;

    private ContentResolver resolver;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // onChange is dispatched through getHandler(). The true argument in the registration below
        // also reports changes to URIs under SEARCH_HISTORY_URI.
        observer = new ResultObserver(getHandler());
        resolver = activity.getContentResolver();
        resolver.registerContentObserver(DBProvider.SEARCH_HISTORY_URI, true, observer);
        // Only "game" history is queried; this cursor is shared with the history tab and is the
        // sole input of hasResult.
        cursor = SearchHistoryDbUtils.queryHistory(activity.getContentResolver(), "game");
    }

    @Override
    public void createFragments() {
        // 预设
        presetFragment = new GameSearchPresetFragment();
        // keywordListener is copied when the tab is created, so setKeywordListener must be called
        // before createFragments for preset taps to reach the listener.
        presetFragment.setKeywordListener(keywordListener);
        presetFragment.setContext(activity);
        addFragment(presetFragment);
        // 历史
        historyFragment = new GameSearchHistoryFragment();
        historyFragment.setSearchListener(this);
        historyFragment.setContext(activity);
        addFragment(historyFragment);
    }

    public void setContentVisible(boolean show) {
        // With no history, the strip, paging and margin are hidden and the preset tab at index 0
        // is forced, so the user can't reach an empty history tab.
        tabWidget.setVisibility(show ? View.VISIBLE : View.GONE);
        viewPager.setEnabled(show);
        setMarginVisible(show);
        if (!show) {
            onSelect(0);
        }
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        historyFragment.setCursor(cursor);
        // Example: a cursor with 0 rows makes hasResult false, so only the preset tab shows; after
        // the first history insert, onChange turns the tabs back on.
        setContentVisible(hasResult());
    }

    public void setKeywordListener(GameSearchAppKeysWordLayout.OnKeywordClickListener keywordListener) {
        this.keywordListener = keywordListener;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        if (ValidityUtils.isValid(searchListener)) {
            searchListener.onKeywordChanged(keyword);
        }
    }

    /**
     * 设置搜索监听
     *
     * @param searchListener
     */
    public void setSearchListener(SearchKeywordListener searchListener) {
        this.searchListener = searchListener;
    }

    public boolean hasResult() {
        return cursor != null && cursor.getCount() > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DBProvider.closeCursor(cursor);
        resolver.unregisterContentObserver(observer);
    }

    @Override
    public String getPageName() {
        return "GameSearchHomeFragment";
    }

    @Override
    protected int getTabTitleArrayId() {
        return R.array.game_search_tab;
    }


    private class ResultObserver extends ContentObserver {

        public ResultObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (cursor != null) {
                // requery refreshes the same cursor object in place, so the reference held by the
                // history fragment and its adapter stays valid.
                cursor.requery();
            }
            if (historyFragment != null) {
                historyFragment.refreshData();
            }
            setContentVisible(hasResult());
        }
    }
}
