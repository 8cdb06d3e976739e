/*
 * Shows the home-page ranking list as a HorizontalInfoAdapter variant, where each row is a
 * GameInfoHolder with an extra rank label. The first three positions show image backgrounds with
 * no text, and later positions show a number counted from startRank. A row tap first records a
 * statistics event with the bean's eventPosition and then opens the game's detail screen.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.GameInfoHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 首页排行榜Adapter
 */
public class HomeRankingAdapter extends HorizontalInfoAdapter {

    /**
     * Added to the position for numbered rows: with the default 1, position 3 reads "4 ." and
     * position 9 reads "10.".
     */
    private int startRank = 1;

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        // The rank offset and the adapter's settings are copied into each holder when it is
        // created, as HorizontalInfoAdapter does.
        RankingViewHolder holder = new RankingViewHolder(view, this, startRank);
        holder.flagTitle = eventTag;
        // eventId is what a row tap later reports to StatisticsUtils.
        holder.eventId = clickEventId;
        holder.eventData = downEventId;
        holder.showDivider = showIcon;
        holder.showPrice = showRank;
        return holder;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_home_ranking_item;
    }

    public class RankingViewHolder extends GameInfoHolder {

        /**
         * Rank offset that stays fixed for this holder's life.
         */
        int rankStart;
        TextView rankView;

        public RankingViewHolder(View itemView, RecyclerView.Adapter adapter, int rank) {
            super(itemView, adapter);
            this.rankStart = rank;
            rankView = (TextView) itemView.findViewById(R.id.fragment_home_ranking_item_ranking);
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean bean, int position) {
            // Positions 0 to 2 use image backgrounds with empty text, and every other position
            // sets a number and clears the background. Both branches set text and background,
            // which matters because holders are recycled.
            int rank = position;
            switch (rank) {
                case 0:
                    rankView.setText("");
                    rankView.setBackgroundResource(R.drawable.icon_home_ranking_1);
                    break;
                case 1:
                    rankView.setText("");
                    rankView.setBackgroundResource(R.drawable.icon_home_ranking_2);
                    break;
                case 2:
                    rankView.setText("");
                    rankView.setBackgroundResource(R.drawable.icon_home_ranking_3);
                    break;
                default:
                    // eventPosition is only written for numbered rows. The top three keep whatever
                    // value the bean already holds, and that value is what a tap reports.
                    bean.eventPosition = rankStart + rank;
                    rankView.setText(String.format("%-2s.", rankStart + rank));
                    rankView.setBackgroundResource(0);
                    break;
            }
            // Both changes happen before super.bindData, so the base bind sees an empty status.
            bean.status = "";
            itemLayout.setBackgroundResource(0);
            super.bindData(bean, position);
            // Set after super.bindData so the info layout stays non-clickable even if the base
            // bind gave it a listener; taps then reach itemView.
            itemLayout.setClickable(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(eventId, bean.eventPosition);
                    GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId));
                }
            });
        }
    }
}
