/*
 * Shows an activity list section: a title row bound through AppListTitleHolder, and a vertical run
 * of cover images, one per ActivityBean in the group's choiceSetList. Each bind inflates a fresh
 * item view for every activity into the content layout. A tap on an item starts that activity's
 * action and records its 1-based position.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 活动列表
 */
public class ChoiceSetHolder extends BaseViewHolder<AppGroupBean> {

    protected AppListTitleHolder titleHolder;

    private LinearLayout contentLayout;

    public ChoiceSetHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        // The title holder looks up its views inside this same item view, so this layout must
        // contain the title row.
        titleHolder = new AppListTitleHolder(itemView, adapter);

        contentLayout = (LinearLayout) itemView.findViewById(R.id.fragment_home_choiceness_content);
    }

    @Override
    public void bindData(final AppGroupBean appGroup, int position) {
        super.bindData(appGroup, position);
        HomeAppListTitleBean bean = new HomeAppListTitleBean(appGroup);
        titleHolder.bindData(bean, position);
        // Items of an earlier bind are removed first, so the layout always shows the activities of
        // the group being bound.
        contentLayout.removeAllViews();
        if (contentLayout.getChildCount() == 0) {
            for (int i = 0; i < appGroup.choiceSetList.size(); i++) {
                final ActivityBean activity = appGroup.choiceSetList.get(i);
                // Statistics use 1-based positions: the first activity is reported as 1, the third
                // as 3.
                final int clickPosition = i + 1;
                ViewGroup layout = (ViewGroup) ViewUtils.inflate(getContext(), R.layout.layout_home_choice_set_item);
                TextView title = (TextView) layout.findViewById(R.id.layout_article_game_title);
                ImageView cover = (ImageView) layout.findViewById(R.id.layout_article_game_cover);
                // The title inside each item is always hidden here; only the cover image is shown.
                title.setVisibility(View.GONE);
                ImageDisplayHelper.displayImage(activity.cover, cover, ImageDisplayHelper.createBigImageOptions());
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured activity's title, action value and action type decide where
                        // the tap leads.
                        FindModuleUtils.startActivityAction(getContext(), activity.title, activity.actionValue, activity.actionType);
                        StatisticsUtils.onEvent("30_发现_活动列表", clickPosition);
                    }
                });
                contentLayout.addView(layout);
            }
        }
    }
}
