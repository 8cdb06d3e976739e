/*
 * Shows the home page list of game comment entries. Each row's root view is itself a
 * `GameAnLiHomeView`, and binding hands the whole comment bean to that view.
 */
package com.garnorio.market.home.choiceness;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.widget.game.comment.GameAnLiHomeView;
import com.yxxinglin.xzid5411.R;

/**
 * 首页安利列表
 */
public class GameAnLiAdapter extends BaseRecyclerAdapter<EntityGameDetailCommentBean> {
    @Override
    public BaseViewHolder<EntityGameDetailCommentBean> onCreateViewHolder(View itemView, int type) {
        return new GameAnLiHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.layout_anli_home_item;
    }

    /**
     * Keeps no views of its own: all display work is done by the home view it wraps.
     */
    private static class GameAnLiHolder extends BaseViewHolder<EntityGameDetailCommentBean> {

        private GameAnLiHomeView homeView;

        public GameAnLiHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // The cast needs `layout_anli_home_item` to have a `GameAnLiHomeView` as its root
            // element; any other root throws `ClassCastException` when the holder is created.
            homeView = (GameAnLiHomeView) itemView;
        }

        @Override
        public void bindData(EntityGameDetailCommentBean entityGameDetailCommentBean, int position) {
            super.bindData(entityGameDetailCommentBean, position);
            homeView.setData(entityGameDetailCommentBean);
        }
    }
}
