/*
 * Shows point-shop goods in a two-column grid in the discover list, with a more link to the full
 * shop. The constructor sets up the grid once and gives the adapter the click listener passed in,
 * plus a list that bindData refills in place.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.find.PointGoodAdapter;
import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-积分商城
 */
public class DiscoverShopViewHolder extends DiscoverBaseViewHolder {

    private CustomRecyclerView shopRecycler;
    private PointGoodAdapter shopAdapter;
    private List<EntityPointsGoodBean> shopList;

    public DiscoverShopViewHolder(View rootView, RecyclerView.Adapter adapter, PointGoodAdapter.OnGoodClickListener listener) {
        super(rootView, adapter);
        shopRecycler = (CustomRecyclerView) rootView.findViewById(R.id.item_discover_shop_rv);
        shopRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int offset = DensityUtils.dip2px(getContext(), 6.0F);
        // Left and right padding is 6 dp converted to pixels, while the top value 10 is passed as
        // pixels unconverted and the bottom is 0.
        shopRecycler.setPadding(offset, 10, offset, 0);
        shopRecycler.setDividerWidth(7.0F);
        shopRecycler.setDividerHeight(7.0F);
        shopRecycler.setHorizontalDrawable(null);
        shopRecycler.setVerticalDrawable(null);
        shopAdapter = new PointGoodAdapter();
        shopList = new ArrayList<>();
        shopAdapter.setDataList(shopList);
        // Clicks on individual goods go to the listener supplied by the caller; this holder
        // handles only the more link.
        shopAdapter.setOnGoodClickListener(listener);
        shopRecycler.setAdapter(shopAdapter);
        shopRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void bindData(DiscoverBean bean, int position) {
        super.bindData(bean, position);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_积分商城_更多");
                FindModuleUtils.startPointShopActivity(getContext());
            }
        });
        // The adapter holds this list object, so the list is refilled rather than replaced;
        // bean.goodsList must be non-null.
        shopList.clear();
        shopList.addAll(bean.goodsList);
        shopAdapter.notifyDataSetChanged();
    }
}
