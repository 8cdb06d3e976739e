/*
 * Shows a reservation list that mixes section titles and games in one data list. String entries
 * become title rows, and every other entry is cast to EntitySimpleAppInfoBean and shown as a game
 * row. getItemViewType picks type 0 for strings and 1 otherwise, and getLayoutId and
 * onCreateViewHolder branch on the same numbers, so these three methods must stay in step. The
 * display flags are copied into each content holder when it is created, so they should be set
 * before the list is first shown; later changes do not reach holders that already exist.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.info.GameInfoItemHorizontalLayout;
import com.garnorio.market.widget.game.subscribe.GameSubscribePointView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏预约列表适配器
 */
public class GameSubscribeAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Controls the line and margin views under each game row.
     */
    private boolean showDivider;
    /**
     * No setter changes it, so game rows are always bound with this flag false.
     */
    private boolean showTag = false;
    private boolean showGrade = true;
    private boolean showSubscribe = false;

    public GameSubscribeAdapter setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public GameSubscribeAdapter setShowGrade(boolean showGrade) {
        this.showGrade = showGrade;
        return this;
    }

    public GameSubscribeAdapter setShowSubscribe(boolean showSubscribe) {
        this.showSubscribe = showSubscribe;
        return this;
    }

    /**
     * Returns a raw BaseViewHolder because the two row types bind different data: a String title
     * or a game bean.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        if (viewType == 0) {
            return new SubscribeTitleViewHolder(view, this);
        }
        return new SubscribeContentViewHolder(view, this, showDivider, showGrade)
                .setShowTag(showTag)
                .setShowSubscribe(showSubscribe);
    }

    @Override
    public int getItemViewType(int position) {
        // Any String item is a title. Anything else gets type 1 and must be an
        // EntitySimpleAppInfoBean, or the cast in the content holder's bindData fails.
        if (dataList.get(position) instanceof String) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.fragment_game_subscribe_item_title;
        }
        return R.layout.fragment_game_subscribe_item_content;
    }

    private class SubscribeTitleViewHolder extends BaseViewHolder {

        private GameSubscribePointView pointView;
        private TextView titleView;

        public SubscribeTitleViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            pointView = (GameSubscribePointView) findView(R.id.fragment_game_subscribe_item_title_point);
            pointView.setDrawable(getResources().getDrawable(R.drawable.icon_game_subscribe_point));
            titleView = (TextView) findView(R.id.fragment_game_subscribe_item_title_name);
        }

        @Override
        public void bindData(Object object, int position) {
            // Only the title at adapter position 0 is marked first, not the first title of each
            // later section.
            pointView.setFirst(position == 0);
            pointView.setDrawable(R.drawable.lion_open_tomorrow_circle);
            // For a String entry, toString returns the title text itself.
            titleView.setText(object.toString());
        }
    }


    /**
     * Static, so it holds no adapter reference; all of its settings arrive through the constructor
     * and the chained setters.
     */
    private static class SubscribeContentViewHolder extends BaseViewHolder {

        private GameInfoItemHorizontalLayout infoLayout;
        private View lineView;
        private View marginView;
        private boolean showTag;
        private boolean showSubscribe;

        public SubscribeContentViewHolder(View itemView, RecyclerView.Adapter adapter, boolean showDivider, boolean showGrade) {
            super(itemView, adapter);
            infoLayout = (GameInfoItemHorizontalLayout) findView(R.id.layout_game_info_item_horizontal);
            lineView = findView(R.id.fragment_game_subscribe_item_content_line);
            marginView = findView(R.id.fragment_game_subscribe_item_content_margin);
            // Divider visibility is fixed once per holder, and GONE removes both views from the
            // layout entirely.
            lineView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            marginView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            infoLayout.setShowGrade(showGrade);
        }

        public SubscribeContentViewHolder setShowTag(boolean showTag) {
            this.showTag = showTag;
            return this;
        }

        public SubscribeContentViewHolder setShowSubscribe(boolean showSubscribe) {
            this.showSubscribe = showSubscribe;
            return this;
        }

        @Override
        public void bindData(Object object, int position) {
            final EntitySimpleAppInfoBean bean = (EntitySimpleAppInfoBean) object;
            // Both the style and the bound content follow showSubscribe, which stays fixed for the
            // life of this holder.
            infoLayout.applyCompactStyle(showSubscribe);
            infoLayout.setEntitySimpleAppInfoBean(bean, showTag, showSubscribe);
            infoLayout.setBackgroundResource(0);
            // The row's own view, not the info layout, takes the tap and opens the game's detail
            // screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameDetailActivity(v.getContext(), bean.title, String.valueOf(bean.appId));
                }
            });
        }
    }

}
