/*
 * Shows a game's version history as a paged list, fetched by gameId 10 items at a time. The first
 * item of the first page fills a header view instead of a list row, and the rest become rows.
 * Later pages come through loadNextIfNeeded with the base class's page counter. setGameId must be
 * called before the fragment attaches, because onAttached builds the first request from it.
 */
package com.garnorio.market.fragment.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.HistoryAdapter;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.protocols.game.AppHistoryRequest;
import com.garnorio.market.widget.game.history.GameHistoryHeaderLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏历史版本
 */
public class GameHistoryFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> {

    /**
     * 游戏信息
     */
    private GameHistoryHeaderLayout headerView;

    /**
     * 游戏id
     */
    private String gameId;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "GameHistoryFragment";
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is inflated without a parent and stays hidden until refreshList has an item
        // to put in it.
        headerView = (GameHistoryHeaderLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_app_history_header, null);
        headerView.setVisibility(View.GONE);
        recyclerView.addHeaderView(headerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new HistoryAdapter();
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    protected void onAttached(Context context) {
        // Uses listCallback, so the result goes through refreshList; loadNextIfNeeded uses
        // loadCallback for appended pages.
        addRequest(new AppHistoryRequest(mContext, gameId, page, 10, listCallback));
    }

    @Override
    protected void loadNextIfNeeded() {
        addRequest(new AppHistoryRequest(mContext, gameId, page, 10, loadCallback));
    }

    @Override
    protected void refreshList(List<EntitySimpleAppInfoBean> resultList) {
        // length keeps the size from before the header is removed, so a full page still counts as
        // full: 10 results give 1 header, 9 rows and hasMore true, while 7 results give hasMore
        // false.
        int length = 0;
        if (!resultList.isEmpty()) {
            length = resultList.size();
            // 把第一个当成头部
            EntitySimpleAppInfoBean headerViewData = resultList.remove(0);
            headerView.setBean(headerViewData);
            headerView.setVisibility(View.VISIBLE);
            // The top line is drawn only when rows remain below the header.
            recyclerView.setHasTopLine(!resultList.isEmpty());
            onHide();
        } else {
            refreshEmptyState();
        }
        dataList.clear();
        dataList.addAll(resultList);
        adapter.notifyDataSetChanged();
        boolean hasMore = 10 == length;
        attachScrollListener(hasMore);
        // The first page is used up here, so the next load asks for page 2.
        page = 2;
    }
}
