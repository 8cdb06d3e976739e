/*
 * Shows community plates in a two-column grid inside a discover list row, with a more link to the
 * full plate screen. The constructor builds the nested list once and gives its adapter a list that
 * bindData later refills in place.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.SpaceItemDecoration;
import com.garnorio.market.discover.CommunityPlateAdapter;
import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-社区
 */
public class DiscoverCommunityViewHolder extends DiscoverBaseViewHolder {

    private RecyclerView plateRecycler;
    private CommunityPlateAdapter plateAdapter;
    private List<EntityCommunityPlateItemBean> plateList;

    public DiscoverCommunityViewHolder(View rootView, RecyclerView.Adapter adapter) {
        super(rootView, adapter);
        plateRecycler = (RecyclerView) rootView.findViewById(R.id.item_discover_community_rv);
        plateRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        SpaceItemDecoration decoration = new SpaceItemDecoration();
        // 14 dp is converted to pixels for the current screen density before it is used as the
        // item spacing.
        decoration.setSpace(DensityUtils.dip2px(getContext(), 14.0F));
        plateRecycler.addItemDecoration(decoration);
        plateAdapter = new CommunityPlateAdapter();
        plateList = new ArrayList<>();
        plateAdapter.setDataList(plateList);
        plateRecycler.setAdapter(plateAdapter);
        // Nested scrolling is turned off so the grid does not scroll by itself inside the outer
        // list.
        plateRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void bindData(DiscoverBean bean, int position) {
        super.bindData(bean, position);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_社区_更多");
                CommunityModuleUtils.startCommunityPlateActivity(getContext());
            }
        });
        // The adapter keeps this same list object, so the list is cleared and refilled rather than
        // replaced. bean.plateList must be non-null, because addAll throws on null.
        plateList.clear();
        plateList.addAll(bean.plateList);
        plateAdapter.notifyDataSetChanged();
    }
}
