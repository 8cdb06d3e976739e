package com.garnorio.market.gamesearch;

import android.view.View;

import com.garnorio.market.base.MarginTabFragment;
import com.garnorio.market.db.SearchHistoryDbUtils;
import com.garnorio.market.network.request.settings.NetworkStateUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏搜索结果页面
 *
 */
public class GameSearchPagerFragment extends MarginTabFragment {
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

    private boolean multiSourceEnabled;


    @Override
    protected void initData() {
        super.initData();
        // Read once. It fixes the tab titles and how many result pages exist until the fragment is
        // rebuilt.
        multiSourceEnabled = NetworkStateUtils.isMultiSourceEnabled(activity);
    }

    @Override
    protected int getTabTitleArrayId() {
        if (multiSourceEnabled) {
            return R.array.game_search_result_tab;
        }
        // 0 when there is a single source; the tab strip is also hidden in initView.
        return 0;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tabWidget.setVisibility(multiSourceEnabled ? View.VISIBLE : View.GONE);
        setMarginVisible(multiSourceEnabled);
    }

    @Override
    public void createFragments() {
        defaultFragment = new GameSearchMoreFragment();
        // An empty keyword selects the own search source in GameSearchMoreFragment.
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
    public void search3(String keyword) {
        // Every submitted search is stored in the game history before any results are requested.
        SearchHistoryDbUtils.insertHistory(activity.getContentResolver(), keyword, "game");
        // 搜索结果
        defaultFragment.cacheEnabled = false;
        defaultFragment.setKeyword2(keyword);
        // The UC and Baidu pages exist only when multiSourceEnabled, so they can be null.
        if(ucFragment != null){
            ucFragment.cacheEnabled = false;
            ucFragment.setKeyword2(keyword);
        }
        
        if(baiduFragment != null){
            baiduFragment.cacheEnabled = false;
            baiduFragment.setKeyword2(keyword);
        }
        // Each new search returns to the default-source page.
        onSelect(0);
        selectTab(0);
    }

    @Override
    protected void setFragmentVisible(int position, boolean visible) {
        // Pages are attached only as they become visible; hiding a page does nothing.
        if (visible) {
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
