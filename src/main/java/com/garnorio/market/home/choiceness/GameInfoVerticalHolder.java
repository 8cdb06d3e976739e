/*
 * Binds one simple app info bean to a `GameInfoItemVerticalLayout` found in the item view. Chained
 * setters store the page, speed, size and source settings, and `bindData` reads them when it fills
 * the layout. `setBackgroundRes` instead writes to the layout at once. On a non-default bean,
 * binding writes statistics ids and the position into the bean. It also installs a click handler
 * that opens the game detail screen and reports the click.
 */
package com.garnorio.market.home.choiceness;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.stat.ActionNameUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.info.GameInfoItemVerticalLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 竖版应用信息
 */
public class GameInfoVerticalHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

    /**
     * 页面统计信息
     */
    private String pageName;

    /**
     * 是否开启速度
     */
    private boolean speed;
    /**
     * 是否隐藏应用信息描述
     */
    private boolean hideSize;

    private GameInfoItemVerticalLayout layout;

    public GameInfoVerticalHolder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public GameInfoVerticalHolder setSpeed(boolean speed) {
        this.speed = speed;
        return this;
    }

    public GameInfoVerticalHolder setHideSize(boolean hideSize) {
        this.hideSize = hideSize;
        return this;
    }

    /**
     * Unlike the other setters, this one applies straight to the layout. That works only because
     * the constructor has already looked the layout up.
     */
    public GameInfoVerticalHolder setBackgroundRes(int color) {
        layout.setBackgroundResource(color);
        return this;
    }

    private String sourceTag;

    public GameInfoVerticalHolder setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public GameInfoVerticalHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        layout = itemView.findViewById(R.id.layout_game_info_item_vertical);
    }

    /**
     * The stored settings are read here, so they must be set before the first bind.
     */
    @Override
    public void bindData(final EntitySimpleAppInfoBean bean, final int position) {
        super.bindData(bean, position);
        // A default bean shows only the placeholder state. No statistics ids, flags or click
        // listener are set for it.
        if (bean.isDefault) {
            layout.setDefault();
        } else {
            // Both ids take the same value, built from `sourceTag` and `pageName`. They are
            // written into the bean itself, so the change is visible to any other holder of the
            // same bean.
            bean.downId = ActionNameUtils.getActionName(sourceTag, pageName);
            bean.clickId = ActionNameUtils.getActionName(sourceTag, pageName);
            bean.eventPosition = position;
            layout.setHideSize(hideSize);
            layout.setEntitySimpleAppInfoBean(bean);
            layout.setSpeed(speed);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId));
                    // 统计
                    StatisticsUtils.onEvent(bean.clickId, position + 1);
                }
            });

        }
    }
}
