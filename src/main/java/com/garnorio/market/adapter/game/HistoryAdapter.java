package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.history.GameHistoryItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 应用下历史记录页面的适配器
 */
public class HistoryAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        return new HistoryHolder(view, this);
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        return R.layout.layout_app_history_item;
    }

    private static class HistoryHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        private GameHistoryItemLayout historyItemLayout;

        public HistoryHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // The root of the item layout is the GameHistoryItemLayout itself.
            historyItemLayout = (GameHistoryItemLayout) itemView;
        }

        /**
         * The listener is set again on each bind so that a recycled row opens the game now shown.
         */
        @Override
        public void bindData(final EntitySimpleAppInfoBean bean, int position) {
            super.bindData(bean, position);
            historyItemLayout.setBean(bean);
            historyItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page for the bean's version. The ids are turned into
                    // strings by concatenation, for example appId 12 becomes "12".
                    GameModuleUtils.startGameDetailActivityWithVersion(getContext(), bean.title, bean.appId + "",
                            bean.versionId + "");
                }
            });
        }
    }
}
