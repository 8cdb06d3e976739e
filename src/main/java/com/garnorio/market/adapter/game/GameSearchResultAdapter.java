/*
 * Lists game search results, binding each EntitySimpleAppInfoBean into a custom row layout
 * together with the current search keyword. Tapping a row opens that game's detail screen.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.search.GameSearchResultAdapterItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏搜索结果的适配器
 */
public class GameSearchResultAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {

    /**
     * Only read when a row is bound, so after changing it the visible rows must be rebound to pick
     * it up.
     */
    protected String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        return new GameSearchResultViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_game_search_result_adapter_item;
    }

    private class GameSearchResultViewHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        GameSearchResultAdapterItemLayout itemLayout;

        public GameSearchResultViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            itemLayout = (GameSearchResultAdapterItemLayout) itemView.findViewById(R.id.fragment_game_search_result_adapter_item);
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean bean, int position) {
            super.bindData(bean, position);
            itemLayout.setEntitySimpleAppInfoBean(bean, keyword);
            // The listener captures this bind's bean, so a recycled holder opens the game it
            // currently shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the speed and ranking adapters, this launch also passes the game's
                    // channel; appId is converted to text.
                    GameModuleUtils.startGameDetailActivity(getContext(), bean.title, String.valueOf(bean.appId), bean.game_channel);
                }
            });
        }
    }
}
