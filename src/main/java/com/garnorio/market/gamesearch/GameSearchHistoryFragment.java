/*
 * Shows the stored game search history as a list backed by a database cursor and forwards tapped
 * keywords to a SearchKeywordListener. The cursor comes from outside through setCursor and is
 * handed to the SearchHistoryAdapter only in onAttached, so it has to be set before attach to
 * appear. The delete button clears history through the content resolver. refreshData only redraws
 * the adapter over the same cursor, so whoever owns the cursor must requery it first.
 */
package com.garnorio.market.gamesearch;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.SearchHistoryAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.db.SearchHistoryDbUtils;
import com.garnorio.market.widget.actionbar.listener.SearchKeywordListener;
import com.yxxinglin.xzid5411.R;

/**
 * 搜索历史
 */
public class GameSearchHistoryFragment extends RecyclerListFragment implements
        SearchHistoryAdapter.OnKeywordClickListener {

    private Cursor cursor;
    private SearchKeywordListener searchListener;

    @Override
    protected void initData() {
        super.initData();
        // No load-more footer, because the history is one local cursor rather than paged network
        // data.
        footerEnabled = false;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new SearchHistoryAdapter().setKeywordListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.fragment_search_his_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is redrawn here. The list changes only when an observer of the history
                // URI, such as the one in GameSearchHomeFragment, requeries the cursor and calls
                // refreshData.
                SearchHistoryDbUtils.clearHistory(activity.getContentResolver());
            }
        });
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setDividerHeight(0.0f);
    }

    /**
     * 设置数据
     *
     * @param cursor
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void onKeywordClick(String keyword) {
        // A tapped keyword is dropped while no listener is set.
        if (ValidityUtils.isValid(searchListener)) {
            searchListener.onKeywordChanged(keyword);
        }
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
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

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        ((SearchHistoryAdapter) adapter).setCursor(cursor);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor given through setCursor is closed here, so it must not be read after this
        // fragment is destroyed.
        DBProvider.closeCursor(cursor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_his;
    }

    @Override
    protected int getLoadingId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "GameSearchHisFragment";
    }
}
