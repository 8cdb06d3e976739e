/*
 * Lists a weekly user ranking in a RecyclerView, using the same row layout as the experience
 * ranking, one row per UserRankBean. Each holder caches seven views. On bind it styles the rank
 * badge from the position and fills the avatar with VIP level and auth state, the active sections,
 * the week and essence counts and the fan count. A click opens the user's zone. Rank comes from
 * the position, so the data must already be sorted.
 */
package com.garnorio.market.adapter.user;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.StringUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.UserRankBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.attention.AttentionView;
import com.garnorio.market.view.shader.UserCenterIcon;
import com.garnorio.market.widget.user.CustomerInfoLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 周排名适配器
 */
public class WeekRankAdapter extends BaseRecyclerAdapter<UserRankBean> {

    @Override
    public BaseViewHolder<UserRankBean> onCreateViewHolder(View itemView, int viewType) {
        return new WeekRankViewHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_total_rank_list_item;
    }

    public class WeekRankViewHolder extends BaseViewHolder<UserRankBean> {

        TextView rankNo;
        UserCenterIcon userIcon;
        CustomerInfoLayout customerInfo;
        TextView gamesPlayed;
        TextView exp;
        AttentionView attention;
        TextView fansCount;

        public WeekRankViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            rankNo = (TextView) findView(R.id.activity_total_rank_list_item_no);
            // Same view id as in the experience ranking row, but the cast here succeeds only if
            // that view is a UserCenterIcon.
            userIcon = (UserCenterIcon) findView(R.id.activity_total_rank_list_item_user_icon);
            customerInfo = (CustomerInfoLayout) findView(R.id.layout_customer_info);
            gamesPlayed = (TextView) findView(R.id.activity_total_rank_list_item_games_play);
            exp = (TextView) findView(R.id.activity_total_rank_list_item_exp);
            attention = (AttentionView) findView(R.id.activity_total_rank_list_item_attention);
            fansCount = (TextView) findView(R.id.activity_total_rank_list_item_fans_count);
        }

        @Override
        public void bindData(final UserRankBean bean, int position) {
            super.bindData(bean, position);
            // 排名数
            setRankStyle(rankNo, position);
            // 头像
            ImageDisplayHelper.displayImage(bean.icon, userIcon, ImageDisplayHelper.createGameIconOptions());
            userIcon.setVipLevel(bean.vipLevel);
            // auth is set on the icon alongside the VIP level, which the experience ranking does
            // not do.
            userIcon.setAuth(bean.auth);
            customerInfo.setCustomerInfo(bean.customerInfo, false);
            // 游戏
            String gameNames = StringUtils.join(bean.activeSections, ',', true);
            if (TextUtils.isEmpty(gameNames)) {
                gameNames = "暂无活动版块";
            }
            gamesPlayed.setText(gameNames);
            // The exp view is reused for two counts separated by spaces, e.g. weekCount 5 and
            // essenceCount 2 show as 本周：5    精华：2.
            exp.setText("本周：" + bean.weekCount + "    精华：" + bean.essenceCount);
            // 关注
            attention.setAttentionId(bean.userId, bean.attention);
            // 粉丝数
            fansCount.setText("粉丝：" + bean.fansCount);
            // Replaced on every bind and captures the final bean, so the click opens the user
            // currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserModuleUtils.startMyZoneActivity(getContext(), bean.userId);
                }
            });
        }

        /**
         * Maps position to display style. Positions 0 to 2 get the first three medal backgrounds
         * and white text, and any other position clears the background and uses gray. Every case
         * sets text, background and color, so a recycled row never keeps a medal; e.g. position 4
         * shows "5" in gray with no background.
         */
        private void setRankStyle(TextView textView, int position) {
            switch (position) {
                case 0 :
                    textView.setBackgroundResource(R.drawable.lion_icon_ranking_1);
                    textView.setTextColor(Color.WHITE);
                    textView.setText((position + 1) + "");
                    break;
                case 1:
                    textView.setBackgroundResource(R.drawable.lion_icon_ranking_2);
                    textView.setTextColor(Color.WHITE);
                    textView.setText((position + 1) + "");
                    break;
                case 2:
                    textView.setBackgroundResource(R.drawable.lion_icon_ranking_3);
                    textView.setTextColor(Color.WHITE);
                    textView.setText((position + 1) + "");
                    break;
                default:
                    textView.setText((position + 1) + "");
                    textView.setBackgroundResource(0);
                    textView.setTextColor(getResources().getColor(R.color.common_text_gray));
                    break;
            }
        }
    }
}
