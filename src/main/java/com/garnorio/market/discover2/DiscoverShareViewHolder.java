/*
 * Shows shared games in a horizontal pager with a dot indicator inside the discover list, plus a
 * more link to the full share screen. The constructor creates the pager adapter over a list that
 * bindData refills in place, and adds a page listener that moves the indicator to the selected
 * page.
 */
package com.garnorio.market.discover2;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.market.discover.GameSharePagerAdapter;
import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.view.GameShareView;
import com.garnorio.market.widget.custom.CustomViewPager;
import com.garnorio.market.view.CircleFlowIndicator;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-好友分享
 */
public class DiscoverShareViewHolder extends DiscoverBaseViewHolder {

    private CustomViewPager shareViewPager;
    private CircleFlowIndicator shareIndicator;
    private List<EntityGameDetailBean> shareList;
    private GameSharePagerAdapter shareAdapter;

    public DiscoverShareViewHolder(View rootView, RecyclerView.Adapter adapter, GameShareView.GameShareListener listener) {
        super(rootView, adapter);
        shareViewPager = (CustomViewPager) rootView.findViewById(R.id.item_discover_share_vp);
        shareIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.item_discover_share_indicator);
        shareViewPager.setInRecyclerView(true);
        shareList = new ArrayList<>();
        shareAdapter = new GameSharePagerAdapter(getContext(), shareList, listener);
        shareViewPager.setAdapter(shareAdapter);
        // Only page selection is handled; scroll offsets and scroll state changes are ignored.
        shareViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                shareIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void bindData(DiscoverBean bean, int position) {
        super.bindData(bean, position);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_好友分享_更多");
                FindModuleUtils.startGameShareActivity(getContext());
            }
        });
        // The list is cleared and refilled because the adapter holds this list object;
        // bean.shareList must be non-null.
        shareList.clear();
        shareList.addAll(bean.shareList);
        shareAdapter.notifyDataSetChanged();
        // The indicator count is size divided by 3 with integer division, and the indicator shows
        // only above three items. For example, 4 or 5 items give 1, 6 to 8 give 2, and 3 or fewer
        // hide it.
        if (shareList.size() > 3) {
            shareIndicator.setVisibility(View.VISIBLE);
            shareIndicator.setCount(shareList.size() / 3);
        } else {
            shareIndicator.setVisibility(View.GONE);
        }
    }
}
