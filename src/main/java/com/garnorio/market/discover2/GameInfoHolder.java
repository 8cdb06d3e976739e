/*
 * Binds one game entry to a horizontal game info layout and opens the game's detail screen on tap.
 * Public fields, set by the caller before binding, tune the row: divider, price, background color,
 * a flag title and statistics ids. When eventId or eventData is empty, the bean's own clickId or
 * downId is used instead. Every statistics call reports the entry's eventPosition plus one.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.info.GameInfoItemHorizontalLayout;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 游戏信息列表项
 */
public class GameInfoHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {
    public String eventId = "";
    public String eventData = "";
    public String flagTitle = "";
    public boolean showDivider = true;
    public boolean showPrice = false;

    /**
     * -100000 marks that no background color was chosen; any other value is applied to the layout
     * on bind.
     */
    public int backgroundColor = -100000;

    protected GameInfoItemHorizontalLayout itemLayout;

    private boolean inSearch;

    public GameInfoHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        itemLayout = (GameInfoItemHorizontalLayout) itemView.findViewById(R.id.layout_game_info_item_horizontal);
    }

    public void setInSearch(boolean in) {
        inSearch = in;
    }

    @Override
    public void bindData(final EntitySimpleAppInfoBean bean, int position) {
        super.bindData(bean, position);
        itemLayout.setInSearch(inSearch);
        itemLayout.setCountVisibility(showDivider);
        itemLayout.setEntitySimpleAppInfoBean(bean, showPrice);
        if (backgroundColor != -100000) {
            itemLayout.setBackgroundColor(backgroundColor);
        }
        // An empty flagTitle leaves the flag untouched; otherwise the flag shows only for the game
        // whose title equals flagTitle exactly.
        if (!TextUtils.isEmpty(flagTitle)) {
            itemLayout.setFlagVisibility(flagTitle.equals(bean.title));
        }
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(eventId)) {
                    // The position is shifted to 1-based, so an eventPosition of 0 is reported as
                    // 1.
                    StatisticsUtils.onEvent(eventId, bean.eventPosition + 1);
                } else {
                    StatisticsUtils.onEvent(bean.clickId, bean.eventPosition + 1);
                }
                GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId), bean.game_channel);
            }
        });

        if (!TextUtils.isEmpty(eventData)) {
            itemLayout.setEventData(eventData, bean.eventPosition + 1);
        } else {
            // The same 1-based position goes with the download event data as with the click event.
            itemLayout.setEventData(bean.downId, bean.eventPosition + 1);
        }
    }
}
