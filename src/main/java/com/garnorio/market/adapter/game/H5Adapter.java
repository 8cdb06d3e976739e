/*
 * Lists H5 games in a horizontal strip, each row showing an icon, name, player count and info
 * text. The play button and the whole row both call startGame. startGame wraps its work in a
 * Runnable passed to MarketApplication.checkLogin. That Runnable logs a statistics event with the
 * game id under statsEventId and opens the game in an Egret activity.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * H5游戏横向条目适配器
 */
public class H5Adapter extends BaseRecyclerAdapter<GameH5Bean> {

    /**
     * The field is private and assigned only here, so every tap in this adapter logs under this
     * one id.
     */
    private String statsEventId = "30_发现_h5_列表";

    @Override
    public BaseViewHolder<GameH5Bean> onCreateViewHolder(View view, int viewType) {
        return new H5Holder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_game_h5_item_horizontal;
    }

    /**
     * The holder is non-static so that startGame can read the adapter's statsEventId.
     */
    private class H5Holder extends BaseViewHolder<GameH5Bean> {

        /**
         * 图标
         */
        ImageView iconView;

        /**
         * 名字
         */
        TextView nameView;

        /**
         * 在玩人数
         */
        TextView playerCountView;

        /**
         * 信息
         */
        TextView infoView;

        /**
         * 游戏按钮
         */
        TextView playButton;

        public H5Holder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            iconView = (ImageView) findView(R.id.layout_game_h5_item_horizontal_icon);
            nameView = (TextView) findView(R.id.layout_game_h5_item_horizontal_name);
            playerCountView = (TextView) findView(R.id.layout_game_h5_item_horizontal_players);
            infoView = (TextView) findView(R.id.layout_game_h5_item_horizontal_info);
            playButton = (TextView) findView(R.id.layout_game_h5_item_horizontal_play);
            // The gray button style is applied once per holder, not on each bind.
            DownloadViewHelper.setGrayButton(playButton, getContext());
        }

        @Override
        public void bindData(final GameH5Bean bean, int position) {
            super.bindData(bean, position);
            ImageDisplayHelper.displayImage(bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
            nameView.setText(bean.name);
            // The count is joined with a fixed suffix; for example, 1200 shows as "1200人在玩".
            playerCountView.setText(bean.playerCount + "人在玩");
            infoView.setText(bean.info);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 开始游戏
                    startGame(bean);
                }
            });
            // 透明背景
            itemView.setBackgroundResource(R.drawable.common_transparent_selector);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 开始游戏
                    startGame(bean);
                }
            });
        }

        /**
         * 开始游戏
         */
        private void startGame(final GameH5Bean bean) {
            // The event and the activity start both sit inside the Runnable, so they happen only
            // if checkLogin runs it; true is passed as its second argument.
            MarketApplication.checkLogin(new Runnable() {
                @Override
                public void run() {
                    StatisticsUtils.onEvent(statsEventId, bean.id);
                    HomeModuleUtils.startEgretActivity(getContext(), bean);
                }
            }, true);
        }
    }
}
