/*
 * Shows a ready-made list of search results as a horizontal, swipeable strip with no footer and no
 * requests of its own. Data comes only through setResult, which replaces the list, passes the
 * keyword to the GameSearchResultAdapter and redraws. onAttached and loadNextIfNeeded are left
 * empty, so the base class never fetches data for this list.
 */
package com.garnorio.market.gamesearch;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.GameSearchResultAdapter;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.fragment.game.GameListFragment;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏搜索结果item Fragment
 *
 */
public class GameSearchResultItemFragment extends GameListFragment {


    @Override
    protected void initData() {
        super.initData();
        footerEnabled = false;
    }

    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        return new GameSearchResultAdapter();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // The false argument means items are not laid out in reverse order.
        return new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // Gaps between items come from common_margin, converted to pixels and set as the divider
        // width of the horizontal list.
        recyclerView.setDividerWidthPx(getResources().getDimensionPixelOffset(R.dimen.common_margin));
        recyclerView.setSetSwipeEnable(true);
        recyclerView.setBackgroundResource(0);
    }

    /**
     * The list is replaced, not appended. The adapter cast holds because createAdapter always
     * returns a GameSearchResultAdapter, but the adapter must already exist when this is called.
     */
    public void setResult(String keyword, List<EntitySimpleAppInfoBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        ((GameSearchResultAdapter) this.adapter).setKeyword(keyword);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    protected void onAttached(Context context) {
        // 初始化Fragment不搜索，直接结束
    }

    @Override
    protected void loadNextIfNeeded() {
        // 初始化Fragment不加载更多，直接结束
    }

    @Override
    public String getPageName() {
        return "GameSearchResultItemFragment";
    }

    @Override
    protected int getLoadingId() {
        return 0;
    }
}
