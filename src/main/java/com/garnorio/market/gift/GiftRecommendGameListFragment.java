/*
 * Auto-loading list of gifts shown with the horizontal gift adapter, filtered by filterKey and
 * filterValue and fetched ten per page.
 */
package com.garnorio.market.gift;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.gift.adapter.GiftHorizontalAdapter;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.center.gift.GiftRecommendGameListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 有该游戏的礼包列表
 */
public class GiftRecommendGameListFragment extends RecyclerListFragment<EntityGiftBean> {

    // 过滤的id
    protected String filterKey;
    // 过滤的值的id
    protected String filterValue;

    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        // The filter reaches the adapter only when it is created, so filterKey and filterValue
        // must be set before the base class calls createAdapter. Later reassignment of the fields
        // is not passed on.
        GiftHorizontalAdapter adapter = new GiftHorizontalAdapter();
        adapter.setFilter(filterKey, filterValue);
        return adapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView view) {
        super.onRecyclerViewReady(view);
        view.setBackgroundResource(R.color.common_white);
        view.setDividerHeight(0);
    }

    @Override
    protected BaseRequest createRequest() {
        return new GiftRecommendGameListRequest(this.mContext, page, 10, listCallback);
    }

    @Override
    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "GiftRecommendGameListFragment";
    }
}
