/*
 * Searches one game's strategy articles by keyword and lists them 10 per page. For a new non-empty
 * keyword, onSearch resets the list and fetches page 1; loadNextIfNeeded then fetches the base
 * class's current page for the same gameId and keyword. setGameId must be called before searching.
 */
package com.garnorio.market.fragment.game;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.StrategyAdapter;
import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.protocols.game.strategy.GameStrategySearchRequest;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏攻略搜索
 */

public class GameStrategySearchFragment extends RecyclerListFragment<EntityGameDetailStrategyItemBean> implements CustomSearchLayout.CustomSearchAction {

    private String keyword;

    private String gameId;

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new StrategyAdapter();
    }

    @Override
    public String getPageName() {
        return "GameStrategySearchFragment";
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_search_result);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void initData() {
        // Before any search the page shows a prompt text instead of loading data.
        String nodata = getString(R.string.nodata_search);
        onNoDataTextChanged(nodata);
    }

    protected void requestSearch(Context context) {
        // Always page 1 with listCallback, so a new search replaces the list.
        GameStrategySearchRequest request = new GameStrategySearchRequest(context, gameId, keyword, 1, 10, listCallback);
        addRequest(request);
    }

    @Override
    protected void loadNextIfNeeded() {
        GameStrategySearchRequest request = new GameStrategySearchRequest(mContext, gameId, keyword, page, 10, loadCallback);
        addRequest(request);
    }

    @Override
    public void onSearch(String keyword, boolean isClick) {

        // keyword must be non-null. Repeating the current keyword does nothing, and the first call
        // always goes ahead because this.keyword starts as null.
        if (keyword.equals(this.keyword))
            return;
        this.keyword = keyword;
        dataList.clear();
        // Detaching the scroll listener stops page loads for the old keyword.
        detachScrollListener(true);
        adapter.notifyDataSetChanged();
        onPreRefresh();
        // An empty keyword shows the no-result text without sending a request.
        if (TextUtils.isEmpty(keyword)) {
            onNoDataTextChanged(getEmptyText());
        } else {
            onShow();
            requestSearch(mContext);
        }
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
