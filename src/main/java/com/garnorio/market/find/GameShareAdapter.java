/*
 * Lists games as share cards, one GameShareView per row. The share listener given to the adapter
 * is passed to each holder and attached to its card once, at creation; binding then only swaps the
 * game data, so that one listener serves every game the card later shows.
 */
package com.garnorio.market.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.view.GameShareView;
import com.yxxinglin.xzid5411.R;

public class GameShareAdapter extends BaseRecyclerAdapter<EntityGameDetailBean> {

    private GameShareView.GameShareListener shareListener;

    public GameShareAdapter(GameShareView.GameShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public BaseViewHolder<EntityGameDetailBean> onCreateViewHolder(View view, int viewType) {
        return new GameShareHolder(view, this, shareListener);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_game_share;
    }

    private static class GameShareHolder extends BaseViewHolder<EntityGameDetailBean> {

        private GameShareView shareView;

        public GameShareHolder(View itemView, RecyclerView.Adapter adapter,
                               GameShareView.GameShareListener shareListener) {
            super(itemView, adapter);
            // The row's root view itself is cast, so the item layout's root must be a
            // GameShareView.
            shareView = (GameShareView) itemView;
            shareView.setOnGameShareViewShareListener(shareListener);
        }

        @Override
        public void bindData(EntityGameDetailBean entityGameDetailBean, int position) {
            super.bindData(entityGameDetailBean, position);
            shareView.setData(entityGameDetailBean);
        }
    }
}
