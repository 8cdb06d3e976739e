/*
 * Binds the four footer entries of the discover list, namely the point, invite, ticket and group
 * entries, each of which opens its own screen when tapped.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 发现-底部入口
 */
public class DiscoverFooterViewHolder extends DiscoverBaseViewHolder {

    public DiscoverFooterViewHolder(View rootView, RecyclerView.Adapter adapter) {
        super(rootView, adapter);
    }

    @Override
    public void bindData(DiscoverBean bean, int position) {
        super.bindData(bean, position);
        // Each entry is looked up from itemView and given a fresh listener on every bind, and
        // setOnClickListener replaces the old listener. The bean itself is not read here.
        itemView.findViewById(R.id.layout_discover_footer_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry opens its screen without logging a statistics event, unlike the other
                // three.
                FindModuleUtils.startPointsTaskActivity(getContext());
            }
        });
        itemView.findViewById(R.id.layout_discover_footer_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_邀请好友");
                // The invite and group entries open a web page whose title is fixed here and whose
                // URL comes from ApiHostConfig.
                HomeModuleUtils.startWebViewActivity(getContext(), "邀请好友得现金", ApiHostConfig.getInviteUrl());
            }
        });
        itemView.findViewById(R.id.layout_discover_footer_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_代金券");
                GameModuleUtils.startGameTradeActivity(getContext());
            }
        });
        itemView.findViewById(R.id.layout_discover_footer_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_官方Q群");
                HomeModuleUtils.startWebViewActivity(getContext(), "官方Q群", ApiHostConfig.getQqGroupUrl());
            }
        });
    }
}
