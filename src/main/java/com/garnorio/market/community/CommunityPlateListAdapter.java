/*
 * Lists community plates grouped under section titles, with divider rows between groups, all from
 * one list of EntityCommunityPlateItemBean. Each bean's type picks the row: 1 is a title, 2 is a
 * divider line, and anything else is a plate row using CommunityPlateItemAdapter's holder. The
 * listener and choice mode are handed to plate holders when they are created. showAttention, by
 * contrast, is pushed into them on every bind from onBindItem.
 */
package com.garnorio.market.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.yxxinglin.xzid5411.R;

/**
 * 版块列表适配器
 */
public class CommunityPlateListAdapter extends BaseRecyclerAdapter<EntityCommunityPlateItemBean> {

    /**
     * 点击监听
     */
    private PlateClickListener plateListener;
    /**
     * 是否展示关注
     */
    private boolean showAttention;

    /**
     * This is read only when a plate holder is created, so a later change reaches only holders
     * created afterwards. The same holds for plateListener.
     */
    private boolean choiceMode;

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setShowAttention(boolean showAttention) {
        this.showAttention = showAttention;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //传递下去
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder<EntityCommunityPlateItemBean> onCreateViewHolder(View view, int viewType) {
        // Divider rows use SimpleViewHolder with the layout_line_large layout. A type of 0, or any
        // value other than 1 and 2, is a plate row.
        switch (viewType) {
            case 1:
                return new PlateTitleViewHolder(view, this);
            case 2:
                return new SimpleViewHolder(view, this);
            default:
                return new CommunityPlateItemAdapter.CommunityPlateItemViewHolder(view, this, plateListener,choiceMode);
        }
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        // This runs before the base bind so the holder's bindData sees the current showAttention.
        // Title and divider holders are skipped.
        if (holder instanceof CommunityPlateItemAdapter.CommunityPlateItemViewHolder) {
            ((CommunityPlateItemAdapter.CommunityPlateItemViewHolder) holder).setShowAttention(showAttention);
        }
        super.onBindItem(holder, position);
    }

    public void setPlateListener(PlateClickListener plateListener) {
        this.plateListener = plateListener;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    @Override
    public int getLayoutId(int viewType) {
        // The plate layout is the default so it matches the default branch in onCreateViewHolder.
        int layoutId = R.layout.layout_community_plate_item;
        if (viewType == 1) {
            layoutId = R.layout.layout_community_plate_item_title;
        } else if (viewType == 2) {
            layoutId = R.layout.layout_line_large;
        }
        return layoutId;
    }

    private class PlateTitleViewHolder extends BaseViewHolder<EntityCommunityPlateItemBean> {

        TextView titleView;

        public PlateTitleViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) itemView.findViewById(R.id.layout_community_plate_item_title);
        }

        @Override
        public void bindData(EntityCommunityPlateItemBean data, int position) {
            super.bindData(data, position);
            titleView.setText(data.sectionName);
        }
    }
}
