/*
 * Shows a list of game bonus items, each row an AppBonusItemLayout filled from one GameBonusBean.
 * The task type given to the constructor is handed to each row's layout once, when its holder is
 * created. The bean, the background selector and the statistics event data are applied again on
 * every bind.
 */
package com.garnorio.market.appbonus;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.bonus.GameBonusBean;
import com.garnorio.market.widget.user.AppBonusItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 应用福利适配器
 */
public class AppBonusAdapter extends BaseRecyclerAdapter<GameBonusBean> {

    /**
     * There is no setter for this, so every holder gets the same value from its constructor.
     */
    private String taskType;

    /**
     * This drawable is applied to each row on bind. A value of 0 or below skips it and leaves the
     * layout's own background.
     */
    protected int backgroundRes = R.drawable.common_white_2_gray_selector;

    public AppBonusAdapter(String taskType) {
        this.taskType = taskType;
    }

    @Override
    public BaseViewHolder<GameBonusBean> onCreateViewHolder(View view, int viewType) {
        return new AppBonusViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_app_bonus_item;
    }

    public class AppBonusViewHolder extends BaseViewHolder<GameBonusBean> {

        AppBonusItemLayout itemLayout;

        public AppBonusViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // The item layout is found by id inside itemView. The task type is set once here, not
            // on each bind.
            itemLayout = (AppBonusItemLayout) itemView.findViewById(R.id.layout_app_bonus_item);
            itemLayout.setTaskType(taskType);
        }

        @Override
        public void bindData(GameBonusBean data, int position) {
            super.bindData(data, position);
            itemLayout.setBean(data);
            if (backgroundRes > 0) {
                itemLayout.setBackgroundResource(backgroundRes);
            }
            // A non-empty adapter-wide downEventId replaces the bean's own eventId for every row.
            // Either way the index is 1-based, so position 0 is reported as 1.
            if (!TextUtils.isEmpty(AppBonusAdapter.this.downEventId)) {
                itemLayout.setEventData(AppBonusAdapter.this.downEventId, position + 1);
            } else {
                itemLayout.setEventData("" + data.eventId, position + 1);
            }
        }
    }
}
