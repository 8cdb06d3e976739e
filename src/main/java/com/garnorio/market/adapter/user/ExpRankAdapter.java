/*
 * Lists users ranked by experience in a RecyclerView, one row per ExpRankUserBean. Each holder
 * caches seven views. On bind it fills the avatar with its VIP level, customer info, active
 * sections, experience, follow state and fan count. The rank number comes from the adapter
 * position, not the bean, so the list must already be in rank order. Tapping a row opens that
 * user's zone.
 */
package com.garnorio.market.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.StringUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.ExpRankUserBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.attention.AttentionView;
import com.garnorio.market.view.shader.VipImageView;
import com.garnorio.market.widget.user.CustomerInfoLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 等级排行适配器
 */
public class ExpRankAdapter extends BaseRecyclerAdapter<ExpRankUserBean> {

    @Override
    public BaseViewHolder<ExpRankUserBean> onCreateViewHolder(View itemView, int viewType) {
        return new ExpRankViewHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_total_rank_list_item;
    }

    public class ExpRankViewHolder extends BaseViewHolder<ExpRankUserBean> {

        TextView rankNo;
        VipImageView userIcon;
        CustomerInfoLayout customerInfo;
        TextView gamesPlayed;
        TextView exp;
        AttentionView attention;
        TextView fansCount;

        public ExpRankViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            rankNo = (TextView) findView(R.id.activity_total_rank_list_item_no);
            userIcon = (VipImageView) findView(R.id.activity_total_rank_list_item_user_icon);
            customerInfo = (CustomerInfoLayout) findView(R.id.layout_customer_info);
            gamesPlayed = (TextView) findView(R.id.activity_total_rank_list_item_games_play);
            exp = (TextView) findView(R.id.activity_total_rank_list_item_exp);
            attention = (AttentionView) findView(R.id.activity_total_rank_list_item_attention);
            fansCount = (TextView) findView(R.id.activity_total_rank_list_item_fans_count);
        }

        @Override
        public void bindData(final ExpRankUserBean bean, int position) {
            super.bindData(bean, position);
            // 头像
            ImageDisplayHelper.displayImage(bean.icon, userIcon, ImageDisplayHelper.createGameIconOptions());
            userIcon.setVipLevel(bean.vipLevel);
            customerInfo.setCustomerInfo(bean.customerInfo, false);
            // 游戏
            String gameNames = StringUtils.join(bean.activeSections, ',', true);
            if (TextUtils.isEmpty(gameNames)) {
                gameNames = "暂无活动版块";
            }
            gamesPlayed.setText(gameNames);
            // 经验
            exp.setText("经验值：" + bean.exp);
            // 关注
            attention.setAttentionId(bean.userId, bean.attention);
            // 粉丝
            fansCount.setText("粉丝：" + bean.fansCount);
            // 排名
            int indexNum = position + 1;
            // Rank is position plus one, so the first row shows 1.
            rankNo.setText(String.valueOf(indexNum));
            // Ranks above 3 clear the background and use gray text, while ranks 1 to 3 get their
            // own medal background and white text. Both branches set background and color, so a
            // recycled top-three row does not keep its medal.
            if (indexNum > 3) {
                rankNo.setBackgroundResource(0);
                rankNo.setTextColor(getResources().getColor(R.color.common_text_gray));
            } else {
                if (indexNum == 1) {
                    rankNo.setBackgroundResource(R.drawable.lion_icon_ranking_1);
                } else if (indexNum == 2) {
                    rankNo.setBackgroundResource(R.drawable.lion_icon_ranking_2);
                } else if (indexNum == 3) {
                    rankNo.setBackgroundResource(R.drawable.lion_icon_ranking_3);
                }
                rankNo.setTextColor(getResources().getColor(R.color.common_white));
            }
            // The listener is replaced on each bind and captures the final bean, so a click opens
            // the zone of the user currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {

                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    UserModuleUtils.startMyZoneActivity(getContext(), bean.userId);
                }
            });
        }
    }
}
