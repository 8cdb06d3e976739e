package com.garnorio.market.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.widget.newspaper.NewsPaperLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * Home row showing the group's ads as a scrolling banner.
 */
public class HomeAdHolder extends BaseViewHolder<AppGroupBean> {

    private final NewsPaperLayout bannerLayout;

    public HomeAdHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        bannerLayout = (NewsPaperLayout) itemView.findViewById(R.id.layout_newspaper);
    }

    @Override
    public void bindData(AppGroupBean data, int position) {
        super.bindData(data, position);
        bannerLayout.setNewsPaperBean(data.adList, data.slug);
    }
}
