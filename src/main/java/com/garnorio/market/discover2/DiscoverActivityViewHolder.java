/*
 * Fills the activity section of the discover list with at most two fixed slots, each showing an
 * activity's cover and title and opening that activity when tapped. bindData points the section's
 * more link at the activity list screen, then passes each present entry to bindActivity together
 * with the views of its slot.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.stat.EventKeyUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 发现-活动
 */
public class DiscoverActivityViewHolder extends DiscoverBaseViewHolder {

    private View activityView1;
    private ImageView cover1;
    private TextView title1;
    private View activityView2;
    private ImageView cover2;
    private TextView title2;

    public DiscoverActivityViewHolder(View rootView, RecyclerView.Adapter adapter) {
        super(rootView, adapter);
        activityView1 = rootView.findViewById(R.id.item_discover_activity_1);
        cover1 = (ImageView) rootView.findViewById(R.id.item_discover_activity_1_cover);
        cover2 = (ImageView) rootView.findViewById(R.id.item_discover_activity_2_cover);
        activityView2 = rootView.findViewById(R.id.item_discover_activity_2);
        title1 = (TextView) rootView.findViewById(R.id.item_discover_activity_1_title);
        title2 = (TextView) rootView.findViewById(R.id.item_discover_activity_2_title);
    }

    @Override
    public void bindData(final DiscoverBean bean, int position) {
        super.bindData(bean, position);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_活动列表_更多");
                HomeModuleUtils.startActivityListActivity(getContext());
            }
        });
        // Only the first two activities are used, one per slot, and extra entries are ignored.
        // A slot without an entry is hidden.
        int count = bean.activityList.size();
        // bean.activityList must be non-null; when it is empty, neither slot is bound and both are
        // hidden.
        if (count >= 1) {
            final ActivityBean activity = bean.activityList.get(0);
            bindActivity(activity, activityView1, cover1, title1);
        }
        // INVISIBLE rather than GONE keeps the empty slot's space, so a missing entry leaves a
        // blank of the same size instead of collapsing the row.
        activityView1.setVisibility(count >= 1 ? View.VISIBLE : View.INVISIBLE);
        if (count >= 2) {
            final ActivityBean activity2 = bean.activityList.get(1);
            bindActivity(activity2, activityView2, cover2, title2);
        }
        activityView2.setVisibility(count >= 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The parameters shadow the slot-one fields, so the same method binds either slot through
     * whatever views it is given. A click logs an event keyed by the activity id, then starts the
     * activity's action from its title, actionValue and actionType.
     */
    private void bindActivity(final ActivityBean activity, View activityView1, ImageView cover1, TextView title1) {
        ImageDisplayHelper.displayImage(activity.cover, cover1, ImageDisplayHelper.createBigImageOptions());
        title1.setText(activity.title);
        activityView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(EventKeyUtils.getActivityKey(activity.id));
                FindModuleUtils.startActivityAction(getContext(), activity.title, activity.actionValue, activity.actionType);
            }
        });
    }
}
