/*
 * Home collection list, loaded 10 items at a time. The first page is requested on attach and later
 * pages when scrolling needs them, using the base class's page counter and its listCallback and
 * loadCallback.
 */
package com.garnorio.market.fragment.collection;

import android.content.Context;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.home.choiceness.CollectionAdapter;
import com.garnorio.market.bean.collection.AppCollectionBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.request.home.collection.HomeCollectionRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 首页——合集第一页
 */
public class HomeCollectionFragment extends RecyclerListFragment<AppCollectionBean> {

    @Override
    protected void initView(View view) {
        super.initView(view);

    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        CollectionAdapter collectionAdapter = new CollectionAdapter();
        // The adapter is given the id string "30_首页_合集_列表".
        collectionAdapter.setCollectionId("30_首页_合集_列表");
        return collectionAdapter;
    }

    @Override
    protected void onAttached(Context context) {
        // Page 1 goes to listCallback, which the base class uses for a first load, while
        // loadNextIfNeeded sends the page it tracks to loadCallback.
        addRequest(new HomeCollectionRequest(context, 1, 10, listCallback));
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        // super runs first, then the request is sent for the base class's current page.
        addRequest(new HomeCollectionRequest(activity, page, 10, loadCallback));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "HomeCollectionFragment";
    }
}
