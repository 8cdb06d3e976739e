package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.DiscoverBean;
import com.yxxinglin.xzid5411.R;

/**
 * Row of the discover page: every row is bound with the whole page data (DiscoverBean) and shows
 * its own part of it.
 */
public abstract class DiscoverBaseViewHolder extends BaseViewHolder<DiscoverBean> {

    /** The "more" link of the row's title (DiscoverTitleView), when the row has one. */
    protected View moreView;

    public DiscoverBaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        moreView = itemView.findViewById(R.id.layout_discover_item_move);
    }
}
