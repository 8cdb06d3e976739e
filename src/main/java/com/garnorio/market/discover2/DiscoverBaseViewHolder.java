package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.view.DiscoverTitleView;
import com.yxxinglin.xzid5411.R;

/**
 * Row of the discover page: every row is bound with the whole page data (DiscoverBean) and shows
 * its own part of it.
 */
public abstract class DiscoverBaseViewHolder extends BaseViewHolder<DiscoverBean> {

    /** The row's title (DiscoverTitleView) and its "more" link, when the row has them. */
    private DiscoverTitleView titleView;
    protected View moreView;

    public DiscoverBaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        titleView = (DiscoverTitleView) itemView.findViewById(R.id.item_discover_title);
        moreView = itemView.findViewById(R.id.layout_discover_item_move);
    }

    /** Heads the row with the section's title and "more" text. */
    @Override
    public void bindData(DiscoverBean bean, int position) {
        super.bindData(bean, position);
        if (titleView != null) {
            titleView.setContent(bean.title, bean.moreText);
        }
    }
}
