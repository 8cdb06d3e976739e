/*
 * Shows one game per row in a GameCrackPagerItemLayout switched to crack mode. A tap logs a
 * statistics event with the row's one-based position and opens the game detail page, and the
 * layout also receives download event data. The event ids are copied from the adapter's
 * clickEventId and downEventId when a holder is created. Where a holder's id is empty, the bean's
 * own clickId or downId is used instead.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.crack.GameCrackPagerItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 破解游戏适配器
 */
public class CrackAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {
    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        CrackHolder holder = new CrackHolder(view, this);
        // The ids are copied once at creation, so later changes to the adapter's ids reach only
        // holders created after the change.
        holder.eventId = clickEventId;
        holder.downEventId = downEventId;
        return holder;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_crack_item_layout;
    }

    public class CrackHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        GameCrackPagerItemLayout crackLayout;

        public String eventId = "";
        public String downEventId = "";

        public CrackHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            crackLayout = (GameCrackPagerItemLayout) itemView.findViewById(R.id.fragment_crack_item_layout);
            // Crack mode is set once in the constructor, not on each bind.
            crackLayout.setCrack(true);
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean bean, int position) {
            super.bindData(bean, position);
            crackLayout.setEntitySimpleAppInfoBean(bean);
            crackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(eventId)) {
                        // Positions are reported one-based, so eventPosition 0 is sent as 1.
                        StatisticsUtils.onEvent(eventId, bean.eventPosition + 1);
                    } else {
                        StatisticsUtils.onEvent(bean.clickId, bean.eventPosition + 1);
                    }
                    // The app id is sent as a string, together with the title and game_channel.
                    GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId), bean.game_channel);
                }
            });
            if (!TextUtils.isEmpty(downEventId)) {
                crackLayout.setEventData(downEventId, bean.eventPosition + 1);
            } else {
                crackLayout.setEventData(bean.downId,bean.eventPosition + 1);
            }
        }
    }
}
