/*
 * Hosts game search results as pages, one per source, and sends each submitted keyword to all of
 * them. When the server config enables multiple sources, there are three GameSearchMoreFragment
 * pages (own, uc, baidu) under a visible tab strip; otherwise only the own-source page exists and
 * the strip is hidden. searchAllSources records the history entry, marks every page stale and
 * returns to the first page. setFragmentVisible runs lazyLoad on the page that becomes visible, so
 * a stale page searches again when shown. A "more" row above the pages opens the full result list
 * for the current source.
 */
package com.garnorio.market.gamesearch;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.base.MarginTabFragment;
import com.garnorio.market.db.SearchHistoryDbUtils;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.search.GameSearchResultItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏搜索结果页面
 *
 */
public class GameSearchPagerFragment extends MarginTabFragment {
    /**
     * 各页的搜索来源，与createFragments的顺序一致
     */
    private static final String[] SOURCES = {"", "uc", "baidu"};
    /**
     * 搜索结果
     */
    private GameSearchMoreFragment defaultFragment;
    /**
     * uc搜索结果
     */
    private GameSearchMoreFragment ucFragment;

    /**
     * 百度搜索结果
     */
    private GameSearchMoreFragment baiduFragment;

    /**
     * Read once in initData, before initView and createFragments, which both depend on it.
     */
    private boolean multiSourceEnabled;

    private String searchKeyword;

    /**
     * 当前来源的"更多"：打开该来源的全部结果
     */
    private GameSearchResultItemLayout moreLayout;

    @Override
    protected void initData() {
        super.initData();
        multiSourceEnabled = ServerConfigUtils.isMultiSourceEnabled(activity);
    }

    @Override
    protected int getTabTitleArrayId() {
        if (multiSourceEnabled) {
            return R.array.game_search_result_tab;
        }
        return 0;
    }

    @Override
    protected void initView(View view) {
        moreLayout = (GameSearchResultItemLayout) ViewUtils.inflate(activity, R.layout.fragment_search_result_item);
        moreLayout.setData(Color.WHITE, Color.WHITE, new ColorDrawable(Color.TRANSPARENT));
        moreLayout.setOnMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getCurrentItem();
                // Example: on the second page, index 1 maps to SOURCES[1] "uc" and to the second
                // tab title. The index stays within SOURCES because pages beyond index 0 exist
                // only when all three sources are created.
                GameModuleUtils.startGameSearchMoreActivity(activity, SOURCES[index], searchKeyword,
                        getResources().getStringArray(R.array.game_search_result_tab)[index]);
            }
        });
        // Between the tab strip and the pages.
        ((ViewGroup) view).addView(moreLayout, 2);
        // moreLayout is added before super.initView, and tabWidget is read only after it.
        super.initView(view);
        tabWidget.setVisibility(multiSourceEnabled ? View.VISIBLE : View.GONE);
        setMarginVisible(multiSourceEnabled);
    }

    @Override
    public void createFragments() {
        defaultFragment = new GameSearchMoreFragment();
        defaultFragment.setKeyword("");
        addFragment(defaultFragment);

        if (multiSourceEnabled) {
            ucFragment = new GameSearchMoreFragment();
            ucFragment.setKeyword("uc");
            addFragment(ucFragment);

            baiduFragment = new GameSearchMoreFragment();
            baiduFragment.setKeyword("baidu");
            addFragment(baiduFragment);
        }
    }

    /**
     * 搜索方法
     */
    public void searchAllSources(String keyword) {
        SearchHistoryDbUtils.insertHistory(activity.getContentResolver(), keyword, "game");
        searchKeyword = keyword;
        // 搜索结果
        defaultFragment.cacheEnabled = false;
        defaultFragment.setSearchKeyword(keyword);
        // The uc and baidu pages are null when multiple sources are off, hence the checks.
        if(ucFragment != null){
            ucFragment.cacheEnabled = false;
            ucFragment.setSearchKeyword(keyword);
        }
        
        if(baiduFragment != null){
            baiduFragment.cacheEnabled = false;
            baiduFragment.setSearchKeyword(keyword);
        }
        // Both calls go back to the own-source page, so the new keyword's results start there.
        onSelect(0);
        selectTab(0);
    }

    @Override
    protected void setFragmentVisible(int position, boolean visible) {
        if (visible) {
            // The title array is indexed by page position, so its order must match the order in
            // createFragments.
            moreLayout.setTitle(getResources().getStringArray(R.array.game_search_result_tab)[position]);
            try {
                fragments.get(position).lazyLoad(activity);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getPageName() {
        return "GameSearchPagerFragment";
    }
}
