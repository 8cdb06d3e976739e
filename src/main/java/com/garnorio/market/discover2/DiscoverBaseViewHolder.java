package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.DiscoverBean;

/**
 * Row of the discover page: every row is bound with the whole page data (DiscoverBean) and shows
 * its own part of it.
 */
public abstract class DiscoverBaseViewHolder extends BaseViewHolder<DiscoverBean> {

    public DiscoverBaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }
}
