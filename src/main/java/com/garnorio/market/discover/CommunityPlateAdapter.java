/*
 * Shows community sections as a one-type list: every row is inflated from one layout, and its
 * holder fills a cover image, a section name and a subject count from an
 * EntityCommunityPlateItemBean. Tapping a row opens that section's detail screen. The holder looks
 * up its three views once in the constructor, then rewrites them and the click listener on every
 * bind, so a recycled row never keeps an earlier bean.
 */
package com.garnorio.market.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.yxxinglin.xzid5411.R;

public class CommunityPlateAdapter extends BaseRecyclerAdapter<EntityCommunityPlateItemBean> {
    @Override
    public BaseViewHolder<EntityCommunityPlateItemBean> onCreateViewHolder(View view, int viewType) {
        return new CommunityPlateHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_discover_community_item;
    }

    private static class CommunityPlateHolder extends BaseViewHolder<EntityCommunityPlateItemBean> {

        private ImageView iconView;
        private TextView nameView;
        private TextView numView;

        public CommunityPlateHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            iconView = (ImageView) itemView.findViewById(R.id.item_discover_community_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_discover_community_item_name);
            numView = (TextView) itemView.findViewById(R.id.item_discover_community_item_num);
        }

        @Override
        public void bindData(final EntityCommunityPlateItemBean entityCommunityPlateItemBean, int position) {
            super.bindData(entityCommunityPlateItemBean, position);
            ImageDisplayHelper.displayImage(entityCommunityPlateItemBean.sectionCover,
                    iconView, ImageDisplayHelper.createGameIconOptions());
            nameView.setText(entityCommunityPlateItemBean.sectionName);
            // The subject count is the only format argument of the count string resource, so the
            // resource's placeholder decides how the number reads.
            numView.setText(getString(R.string.text_discover_community_num, new Object[]{entityCommunityPlateItemBean.subjectCount}));
            // A new listener is set on each bind and captures the bean from this bind, so a click
            // always opens the section now shown, passing 0 as the last argument.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityModuleUtils.startCommunityPlateDetailActivity(
                            getContext(), entityCommunityPlateItemBean, 0);
                }
            });
        }
    }

}
