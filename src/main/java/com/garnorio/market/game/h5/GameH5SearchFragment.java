/*
 * Shows H5 game search results in a recycler list, with the search box at the top of the same
 * layout. The keyword comes from setKeyword before the page shows, or from the search box through
 * onSearch. onShowAfterLoad connects the search box and fills it with the current keyword.
 * onAttached loads only when a keyword exists; otherwise it empties the list. createRequest reads
 * the keyword each time it runs, so a new keyword takes effect on the next load.
 */
package com.garnorio.market.game.h5;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.H5Adapter;
import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.game.h5.H5GameSearchProtocol;
import com.garnorio.market.widget.custom.CustomSearchLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * H5游戏搜索结果界面
 */
public class GameH5SearchFragment extends RecyclerListFragment<GameH5Bean> implements CustomSearchLayout.CustomSearchAction {
    /**
     * 搜索框
     */
    private CustomSearchLayout searchLayout;

    /**
     * 搜索关键字
     */
    private String key;

    /**
     * 手动传入关键字
     */
    public void setKeyword(String keyword){
        // Call this before the fragment shows, because onShowAfterLoad writes this keyword into
        // the search box and onAttached checks it.
        this.key = keyword;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView){
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new H5Adapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        searchLayout = (CustomSearchLayout) view.findViewById(R.id.layout_search);
    }

    @Override
    protected void onShowAfterLoad() {
        searchLayout.setCustomSearchAction(this);
        searchLayout.setSearchHit(R.string.hint_h5_search);
        // 填充关键字
        searchLayout.setSearchText(key);
    }

    @Override
    protected void onAttached(Context context) {
        // 检测关键字是否存在
        if (TextUtils.isEmpty(key)) {
            // With no keyword, no request is made. Clearing the list and notifying the adapter
            // removes results left from an earlier search.
            dataList.clear();
            adapter.notifyDataSetChanged();
        }else{
            super.onAttached(context);
        }
    }

    @Override
    protected void dispatchListLoaded(List<GameH5Bean> list) {
        // Only hands the loaded list to the base class. No extra processing happens here.
        super.dispatchListLoaded(list);
    }

    @Override
    protected BaseRequest createRequest() {
        // Each page holds 10 items. The key is read here, so the value stored by onSearch is the
        // one sent.
        return new H5GameSearchProtocol(mContext, key, page, 10, listCallback);
    }

    @Override
    public void onSearch(String searchKey, boolean fromSearch) {
        // The new key is stored first, because both the empty-key check in onAttached and
        // createRequest read it. The refresh, show and attach steps then run in that order.
        key = searchKey;
        onPreRefresh();
        onShow();
        onAttached(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public String getPageName() {
        return "GameH5SearchFragment";
    }
}
