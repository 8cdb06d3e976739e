/*
 * Shared base for the gift list pages. Each subclass gets the gift row adapter, the no-gift empty
 * image and the pull-to-refresh recycler layout unless it overrides them, and supplies its own
 * requests and page name.
 */
package com.garnorio.market.gift;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.gift.adapter.GiftAdapter;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包父类
 */
public abstract class GiftBaseFragment extends RecyclerListFragment<EntityGiftBean> {

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new GiftAdapter();
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_gift;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "GiftBaseFragment";
    }
}
