/*
 * Binds a curated-collection section: a title row built from the group data, and one inflated
 * entry layout per collection in the group's set list, added to a linear layout in list order.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.collection.AppCollectionBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.widget.home.HomeSetItemLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 类描述：精品合集列表
 *
 */
public class ChoicenessSetListHolder extends BaseViewHolder<AppGroupBean> {

    /**
     * Protected so subclasses can reach it; it works over the same item view and gets a title bean
     * wrapping the group on each bind.
     */
    protected AppListTitleHolder titleHolder;

    private LinearLayout contentLayout;

    public ChoicenessSetListHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        titleHolder = new AppListTitleHolder(itemView, adapter);
        contentLayout = itemView.findViewById(R.id.fragment_home_choiceness_content);
    }

    @Override
    public void bindData(AppGroupBean data, int position) {
        super.bindData(data, position);
        HomeAppListTitleBean entityAppListTitle = new HomeAppListTitleBean(data);
        titleHolder.bindData(entityAppListTitle, position);

        // Collection items are rebuilt on every bind, so they always match the current group
        // data.
        contentLayout.removeAllViews();
        if (contentLayout.getChildCount() == 0) {
            List<AppCollectionBean> list = data.setList;
            for (int i = 0; i < list.size(); i++) {
                AppCollectionBean collectionData = list.get(i);

                HomeSetItemLayout item = (HomeSetItemLayout) ViewUtils.inflate(getContext(), R.layout.layout_home_choice_set_item);
                // The event label is fixed and the position is 1-based, so the first collection
                // reports 1.
                item.setEvent("30_首页_精品合集", i + 1);
                // Titles inside each entry are turned off, leaving the section title to
                // titleHolder.
                item.setShowTitle(false);
                item.setData(collectionData);
                contentLayout.addView(item);
            }
        }

    }

}
