/*
 * Lists topic authors, each row showing a name, a summary and a cover image with 8 dp rounded
 * corners. Tapping a row opens that author's topic list and passes the whole bean.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 专题作者列表适配器
 */
public class TopicAuthorAdapter extends BaseRecyclerAdapter<EntityTopicAuthorBean> {

    @Override
    public BaseViewHolder<EntityTopicAuthorBean> onCreateViewHolder(View view, int viewType) {
        return new TopicAuthorViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_topic_author_item;
    }

    /**
     * Finds its three views once in the constructor and fills them again on each bind.
     */
    private class TopicAuthorViewHolder extends BaseViewHolder<EntityTopicAuthorBean> {

        TextView nameView;
        ImageView coverView;
        TextView summaryView;

        public TopicAuthorViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            nameView = (TextView) findView(R.id.layout_topic_author_item_name);
            coverView = (ImageView) findView(R.id.layout_topic_author_item_icon);
            summaryView = (TextView) findView(R.id.layout_topic_author_item_desc);
        }

        @Override
        public void bindData(final EntityTopicAuthorBean entityTopicAuthorBean, int position) {
            super.bindData(entityTopicAuthorBean, position);
            nameView.setText(entityTopicAuthorBean.authorName);
            summaryView.setText(entityTopicAuthorBean.summary);
            // The 8 dp radius is converted to pixels for the current device, and common_gray is
            // passed as the color option.
            ImageDisplayHelper.displayImage(entityTopicAuthorBean.cover, coverView, ImageDisplayHelper.createOptionsWithRadius(R.color.common_gray, DensityUtils.dip2px(getContext(), 8f)));

            // The listener captures this bind's bean, so a recycled holder opens the author it
            // currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole bean rather than an id.
                    GameModuleUtils.startGameTopicAuthorListActivity(v.getContext(), entityTopicAuthorBean);
                }
            });
        }
    }
}
