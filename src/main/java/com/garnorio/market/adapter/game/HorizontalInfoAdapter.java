/*
 * Shows game info rows in a horizontal strip, and every holder is a GameInfoHolder configured from
 * this adapter's fields when it is created. onBindViewHolder sends every bind to onBindItem.
 * onBindItem refreshes the holder's flagTitle from eventTag before the base bind. Changes to
 * eventTag therefore reach rows on their next bind, while the other settings reach only holders
 * created after the change.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.GameInfoHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏信息横向条目适配器
 */
public class HorizontalInfoAdapter extends BaseRecyclerAdapter {

    private boolean selectMode;

    /**
     * 事件标签
     */
    public String eventTag = "";

    public boolean showIcon = true;

    public boolean showRank = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind, whatever its position, goes through onBindItem below.
        onBindItem((BaseViewHolder) holder, position);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        GameInfoHolder gameInfoHolder = new GameInfoHolder(view, this);
        // The values are copied at creation: selectMode goes to setInSearch, showIcon to
        // showDivider and showRank to showPrice.
        gameInfoHolder.setInSearch(selectMode);
        gameInfoHolder.flagTitle = eventTag;
        gameInfoHolder.eventId = clickEventId;
        gameInfoHolder.eventData = downEventId;
        gameInfoHolder.showDivider = showIcon;
        gameInfoHolder.showPrice = showRank;
        return gameInfoHolder;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        GameInfoHolder gameInfoHolder = (GameInfoHolder) holder;
        // eventTag is copied again on each bind, unlike the other settings.
        gameInfoHolder.flagTitle = eventTag;
        super.onBindItem(holder, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_game_info_item_horizontal;
    }
}
