/*
 * Lists the apps shown after a clean-up finishes, one UserClearDoneAppInfoLayout per
 * EntitySimpleAppInfoBean. Binding sets the bean, the background selector and the download event
 * data. Tapping a row does three things in order: it records a click statistic, sends a
 * click-count request for the app, then opens the game detail screen. For both statistics, the
 * adapter's own event id takes precedence over the bean's id when it is non-empty.
 */
package com.garnorio.market.clear;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.request.stat.ClickCountRequest;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.clear.UserClearDoneAppInfoLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 清理完成后的应用列表适配器
 */
public class  ClearDoneAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {

    /**
     * This drawable is applied to each row on bind. A value of 0 or below skips it.
     */
    protected int backgroundRes = R.drawable.common_white_2_gray_selector;

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        return new ClearDoneViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_user_clear_done_item;
    }

    public class ClearDoneViewHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        private UserClearDoneAppInfoLayout itemLayout;

        public ClearDoneViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            itemLayout = (UserClearDoneAppInfoLayout) itemView.findViewById(R.id.layout_user_clear_done_app_info);
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean bean, int position) {
            super.bindData(bean, position);
            itemLayout.setEntitySimpleAppInfoBean(bean);
            if (backgroundRes > 0) {
                itemLayout.setBackgroundResource(backgroundRes);
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计点击
                    if (!TextUtils.isEmpty(ClearDoneAdapter.this.clickEventId)) {
                        // The reported index is the bean's eventPosition plus one, not the adapter
                        // position. For example, a bean with eventPosition 4 is logged as 5
                        // wherever it sits in the list.
                        StatisticsUtils.onEvent(ClearDoneAdapter.this.clickEventId, bean.eventPosition + 1);
                    } else {
                        StatisticsUtils.onEvent(bean.clickId, bean.eventPosition + 1);
                    }
                    // 点击量加一
                    ClickCountRequest request = new ClickCountRequest(getContext(), bean.appId + "", "click_count_add_one", null);
                    // The request is started but not awaited, so the detail screen opens without
                    // waiting for the count update.
                    request.execute();
                    // 进入详情
                    GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId));
                }
            });
            // This uses the same precedence as the click statistic: a non-empty adapter
            // downEventId replaces bean.downId for every row.
            if (!TextUtils.isEmpty(ClearDoneAdapter.this.downEventId)) {
                itemLayout.setEventData(ClearDoneAdapter.this.downEventId, bean.eventPosition + 1);
            } else {
                itemLayout.setEventData(bean.downId, bean.eventPosition + 1);
            }
        }
    }
}
