/*
 * Binds a game row in a list section: cover with a video marker, icon, name, category and summary.
 * bindData stamps a download id and a 1-based event position onto the bean itself. Both click
 * handlers then use these values for statistics. Tapping the row opens the game's details; tapping
 * the cover plays the video if there is one, and otherwise also opens details.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.view.video.VideoPlayFrameIcon;
import com.yxxinglin.xzid5411.R;

/**
 * 值得玩游戏列表
 */
public class OverseasGameHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {
    /**
     * 容器
     */
    View rootView;
    /**
     * 封面视频容器
     */
    VideoPlayFrameIcon coverView;
    /**
     * 游戏图标
     */
    ImageView iconView;
    /**
     * 游戏名称
     */
    TextView nameView;
    /**
     * 游戏分类
     */
    TextView categoryView;
    /**
     * 游戏简介
     */
    TextView descView;
    /**
     * 起始位置
     */
    private int startPosition;

    /**
     * startPosition is the adapter position of this section's first row, so numbering within the
     * section starts at 1.
     */
    public OverseasGameHolder(View itemRootView, RecyclerView.Adapter adapter, int startPosition) {
        super(itemRootView, adapter);
        rootView = itemRootView;
        coverView = (VideoPlayFrameIcon) itemRootView.findViewById(R.id.activity_game_select_overseas_item_cover);
        iconView = (ImageView) itemRootView.findViewById(R.id.activity_game_select_overseas_item_icon);
        nameView = (TextView) itemRootView.findViewById(R.id.activity_game_select_overseas_item_name);
        categoryView = (TextView) itemRootView.findViewById(R.id.activity_game_select_overseas_item_category_name);
        descView = (TextView) itemRootView.findViewById(R.id.activity_game_select_overseas_item_desc);
        this.startPosition = startPosition;
    }

    @Override
    public void bindData(final EntitySimpleAppInfoBean data, int position) {
        super.bindData(data, position);
        // 封面
        ImageDisplayHelper.displayImage(data.cover, coverView, ImageDisplayHelper.createBigImageOptions());
        ImageDisplayHelper.displayImage(data.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // An empty title removes the name view from layout instead of showing blank text.
        if (!TextUtils.isEmpty(data.title)) {
            nameView.setText(data.title);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }
        // The cover shows its video marker only when videoUrl is non-empty.
        coverView.setVideo(!TextUtils.isEmpty(data.videoUrl));
        categoryView.setText(data.standardCategoryName);
        descView.setText(data.summary);
        // These values are written onto the shared bean, so they travel with it into the video
        // play screen, which receives the bean.
        data.downId = "30_首页_值得玩_列表";
        // For example, with startPosition 3, position 3 gives 1 and position 5 gives 3.
        data.eventPosition = position - startPosition + 1;
        // 详情
        rootView.setOnClickListener(new View.OnClickListener() {
            // The handler reads data.eventPosition at click time, so it logs whatever the last
            // bind stored on this bean.
            @Override
            public void onClick(View v) {
                // 统计
                StatisticsUtils.onEvent("30_首页_值得玩_列表", data.eventPosition);
                GameModuleUtils.startGameDetailActivity(getContext(), data.title, String.valueOf(data.appId));
            }
        });
        // 视频
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a video, a cover tap behaves exactly like a row tap, event included.
                if (TextUtils.isEmpty(data.videoUrl)) {
                    // 统计
                    StatisticsUtils.onEvent("30_首页_值得玩_列表", data.eventPosition);
                    GameModuleUtils.startGameDetailActivity(getContext(), data.title, String.valueOf(data.appId));
                } else {
                    // 统计
                    StatisticsUtils.onEvent("30_首页_值得玩_列表_播放", data.eventPosition);
                    // With a video, a separate "播放" event is logged before the player opens.
                    GameModuleUtils.startGameVideoPlayActivity(v.getContext(), data.title, data.videoUrl, data);
                }
            }
        });
    }
}
