/*
 * Lists game acceleration entries: each EntityGameSpeedBean is drawn by a GameSpeedItemLayout, and
 * tapping that layout opens the game's detail screen by title and app id.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntityGameSpeedBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.speed.GameSpeedItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏加速
 */
public class GameSpeedAdapter extends BaseRecyclerAdapter<EntityGameSpeedBean> {


    @Override
    public BaseViewHolder<EntityGameSpeedBean> onCreateViewHolder(View view, int viewType) {
        return new GameSpeedViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_game_speed_item;
    }

    private class GameSpeedViewHolder extends BaseViewHolder<EntityGameSpeedBean> {

        /**
         * The custom layout that draws one entry; it also takes the row's click listener.
         */
        GameSpeedItemLayout speedItemLayout;

        public GameSpeedViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            speedItemLayout = (GameSpeedItemLayout) findView(R.id.activity_game_speed_item);
        }

        @Override
        public void bindData(final EntityGameSpeedBean bean, int position) {
            super.bindData(bean, position);
            // The bean is handed to the layout before the listener is set, and the listener
            // captures this bean, so a recycled holder opens the game it currently shows.
            speedItemLayout.setEntityGameSpeedBean(bean);
            speedItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // appId is converted to text for the launcher, and no channel is passed here.
                    GameModuleUtils.startGameDetailActivity(v.getContext(), bean.title, String.valueOf(bean.appId));
                }
            });
        }
    }
}
