/*
 * Binds a collection card: cover image, summary, title, and a row of game slots whose number is
 * fixed by the layout and filled from the collection's app list. Tapping a game slot logs a
 * statistics event built from pageTag, the card's 1-based position and the slot's 1-based index,
 * then opens that game's detail page. Tapping anywhere else on the card logs pageTag with the card
 * position and opens the topic detail page. Taps on a slot are handled by the slot's own listener
 * rather than the card's.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.collection.AppCollectionBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 合集视图控制器
 */
public class CollectionHolder extends BaseViewHolder<AppCollectionBean> {

    /**
     * 统计标识
     */
    String pageTag;

    /**
     * 封面图片
     */
    ImageView coverView;

    /**
     * 简介
     */
    TextView infoView;

    /**
     * 标题
     */
    TextView titleView;

    /**
     * 游戏
     */
    ViewGroup gameContainer;

    /**
     * pageTag is the prefix for every statistics event this card logs. It is supplied by whoever
     * creates the holder.
     */
    public CollectionHolder(View itemRootView, RecyclerView.Adapter adapter, String pageTag) {
        super(itemRootView, adapter);
        this.pageTag = pageTag;
        coverView = (ImageView) itemRootView.findViewById(R.id.fragment_collection_item_cover);
        infoView = (TextView) itemRootView.findViewById(R.id.fragment_collection_item_info);
        titleView = (TextView) itemRootView.findViewById(R.id.fragment_collection_item_game_layout_title);
        gameContainer = (ViewGroup) itemRootView.findViewById(R.id.fragment_collection_item_game_layout_item_content);
    }

    @Override
    public void bindData(final AppCollectionBean data, final int position) {
        super.bindData(data, position);

        // 封面图片
        ImageDisplayHelper.displayImage(data.cover, coverView, ImageDisplayHelper.createGrayOptions());

        // 简介
        infoView.setText(data.summary);

        // 标题
        titleView.setText(data.title);

        // 游戏列表
        final List<EntitySimpleAppInfoBean> list = data.appList;
        // data.appList must be non-null, because its size is read directly.
        int size = list.size();
        // An empty app list hides the whole game area and leaves the slot views untouched.
        if (size == 0) {
            gameContainer.setVisibility(View.GONE);
        } else {
            gameContainer.setVisibility(View.VISIBLE);
            // The slot count comes from the layout, not the data. With 4 slots and 6 apps, only
            // the first 4 apps appear. With 4 slots and 2 apps, slots 2 and 3 become INVISIBLE.
            int childCount = gameContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = gameContainer.getChildAt(i);
                if (i >= size) {
                    // INVISIBLE rather than GONE keeps the used slots at the same width and
                    // position.
                    child.setVisibility(View.INVISIBLE);
                } else {
                    child.setVisibility(View.VISIBLE);
                    final EntitySimpleAppInfoBean bean = list.get(i);
                    // The loop index is copied into a final local so the anonymous listener can
                    // capture it.
                    final int finalI = i;
                    child.setOnClickListener(new View.OnClickListener() {
                        // The event name joins pageTag, the 1-based card position and a suffix,
                        // and the value is the 1-based slot index. For example, pageTag "P" on
                        // card position 1, slot 0 logs "P2_子列表" with value 1.
                        @Override
                        public void onClick(View v) {
                            // 统计
                            StatisticsUtils.onEvent(pageTag + (position + 1) + "_子列表", finalI + 1);
                            // 进入详情
                            GameModuleUtils.startGameDetailActivity(v.getContext(), bean.title, String.valueOf(bean.appId));
                        }
                    });

                    // The icon and name views are looked up inside each slot on every bind,
                    // because slots are plain children of the container.
                    ImageView gameIcon = (ImageView) child.findViewById(R.id.fragment_collection_item_game_icon);
                    TextView gameName = (TextView) child.findViewById(R.id.fragment_collection_item_game_name);
                    ImageDisplayHelper.displayImage(bean.icon, gameIcon, ImageDisplayHelper.createGameIconOptions());
                    gameName.setText(bean.title);
                }
            }
        }

        // 整体点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            // This whole-card listener is replaced on every bind, so it always carries the current
            // position and topic.
            @Override
            public void onClick(View v) {
                // 统计
                StatisticsUtils.onEvent(pageTag, position + 1);
                // 进入详情
                HomeModuleUtils.startGameTopicDetailActivity(v.getContext(), data.topicId, data.title);
            }
        });
    }

}
