/*
 * Shows search suggestions as plain titles, and tapping a title hands that text back to the
 * pre-result fragment through notifyKeyword. The fragment must be set with setSearchListener
 * before any title can be tapped, because the click handler calls it directly.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.gamesearch.GameSearchPreResultFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏搜索预结果的适配器
 */
public class GameSearchTextAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {

    private GameSearchPreResultFragment searchListener;

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public GameSearchTextAdapter setSearchListener(GameSearchPreResultFragment listener) {
        this.searchListener = listener;
        return this;
    }

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        return new GameSearchTextViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_game_search_text;
    }

    private class GameSearchTextViewHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        private TextView titleView;

        public GameSearchTextViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) findView(R.id.layout_game_search_text);
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean entity, int position) {
            super.bindData(entity, position);
            titleView.setText(entity.title);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the title text is passed, not the bean, so the fragment sees just the
                    // keyword.
                    searchListener.notifyKeyword(entity.title);
                }
            });
        }
    }
}
