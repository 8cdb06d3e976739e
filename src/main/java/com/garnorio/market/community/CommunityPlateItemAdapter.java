/*
 * Lists community plates, one CommunityPlateItemLayout per bean, through the static
 * CommunityPlateItemViewHolder, which CommunityPlateListAdapter also reuses. Binding goes from
 * onBindViewHolder straight into onBindItem, which here only defers to the base class. Holders
 * made by this adapter get no click listener, have choice mode off, and keep showAttention at its
 * default of false.
 */
package com.garnorio.market.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.widget.community.CommunityPlateItemLayout;
import com.yxxinglin.xzid5411.R;

public class CommunityPlateItemAdapter extends BaseRecyclerAdapter<EntityCommunityPlateItemBean> {

    /**
     * Every holder is cast to BaseViewHolder and bound through onBindItem, which is where
     * subclasses such as CommunityPlateListAdapter hook in.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //传递下去
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder<EntityCommunityPlateItemBean> onCreateViewHolder(View view, int viewType) {
        // The null listener and false choiceMode are fixed for every holder this adapter creates.
        return new CommunityPlateItemViewHolder(view, this, null,false);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_community_plate_item;
    }

    public static class CommunityPlateItemViewHolder extends BaseViewHolder<EntityCommunityPlateItemBean> {

        CommunityPlateItemLayout itemLayout;
        /**
         * 点击监听
         */
        private PlateClickListener plateListener;

        /**
         * 是否显示关注
         */
        private boolean showAttention;

        /**
         * bindData reads this flag, so it must be set before the holder is bound to take effect.
         */
        public void setShowAttention(boolean showAttention) {
            this.showAttention = showAttention;
        }

        public CommunityPlateItemViewHolder(View itemView, RecyclerView.Adapter adapter, PlateClickListener listener,boolean choiceMode) {
            super(itemView, adapter);
            // itemView is cast directly, so the layout's root view itself must be a
            // CommunityPlateItemLayout.
            itemLayout = (CommunityPlateItemLayout) itemView;
            // Choice mode and the listener are fixed when the holder is built, and later binds do
            // not change them.
            itemLayout.setChoiceMode(choiceMode);
            plateListener = listener;
        }

        @Override
        public void bindData(EntityCommunityPlateItemBean data, int position) {
            super.bindData(data, position);
            itemLayout.setShowAttentionPlateView(showAttention);
            itemLayout.setEntityCommunityPlateItemBean(data, true, plateListener);
        }
    }
}
