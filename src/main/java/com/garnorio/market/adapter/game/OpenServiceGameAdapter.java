/*
 * Lists server-opening entries in a RecyclerView. Each EntityOpenServiceAppInfoBean and its
 * position go to an OpenServiceTestGameItemLayout that draws the row, and every bind is logged.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.LogUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntityOpenServiceAppInfoBean;
import com.garnorio.market.widget.game.OpenServiceTestGameItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 开服表列表
 */
public class OpenServiceGameAdapter extends BaseRecyclerAdapter<EntityOpenServiceAppInfoBean> {


    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        return new OpenServiceViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_open_service_game_item;
    }

    private class OpenServiceViewHolder extends BaseViewHolder<EntityOpenServiceAppInfoBean> {

        /**
         * The layout does all the drawing; this holder only forwards data to it.
         */
        OpenServiceTestGameItemLayout gameItemLayout;

        public OpenServiceViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            gameItemLayout = (OpenServiceTestGameItemLayout) itemView.findViewById(R.id.layout_open_service_game_item);
        }

        @Override
        public void bindData(EntityOpenServiceAppInfoBean entityOpenServiceAppInfoBean, int position) {
            super.bindData(entityOpenServiceAppInfoBean, position);
            // The position passed is the adapter position at bind time, not a stable id.
            gameItemLayout.setEntityOpenServiceAppInfoBean(entityOpenServiceAppInfoBean, position);
            // Writes one log entry for each bind, including the position.
            LogUtils.log(new Object[]{"setEntityData", position});
        }
    }
}
