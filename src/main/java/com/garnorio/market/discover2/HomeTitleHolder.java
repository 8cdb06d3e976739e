/*
 * Shows a section title for an app list, optionally recolored per item, with the "more" view
 * always hidden.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.HomeTitleBean;
import com.yxxinglin.xzid5411.R;

/**
 * APP列表标题控制器
 */
public class HomeTitleHolder extends BaseViewHolder<HomeTitleBean> {
    /**
     * 标题
     */
    private TextView titleView;

    public HomeTitleHolder(View itemRootView, RecyclerView.Adapter adapter) {
        super(itemRootView, adapter);
        titleView = (TextView) itemRootView.findViewById(R.id.layout_home_choice_item_app_list_title_title);
        // The "more" view is hidden once at construction, and bindData never shows it again.
        itemRootView.findViewById(R.id.layout_home_choice_item_app_list_title_more).setVisibility(View.GONE);
    }

    @Override
    public void bindData(HomeTitleBean data, int position) {
        super.bindData(data, position);
        titleView.setText(data.title);
        // A titleColor of 0 leaves the current text color as it is. This means 0 cannot request a
        // fully transparent color.
        if (data.titleColor != 0) {
            titleView.setTextColor(data.titleColor);
        }
    }
}
