/*
 * Shows a home page game list in which each row's root view is a `GameInfoVerticalView`. Only the
 * row layout and the holder are changed here, and binding passes the app info bean to that view.
 * Everything else comes from `AppListAdapter`.
 */
package com.garnorio.market.home.choiceness;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.widget.game.info.GameInfoVerticalView;
import com.yxxinglin.xzid5411.R;

/**
 * 首页精选 - 游戏列表
 */
public class HomeChoicenessGameHorizontalAdapter extends AppListAdapter {
    @Override
    public int getLayoutId(int type) {
        return R.layout.item_home_choiceness_game_horizontal;
    }

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View itemView, int type) {
        return new GameHorizontalHolder(itemView, this);
    }

    private static class GameHorizontalHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        private GameInfoVerticalView infoView;

        /**
         * The item view is cast directly, so `item_home_choiceness_game_horizontal` must have a
         * `GameInfoVerticalView` as its root. Any other root throws `ClassCastException`.
         */
        public GameHorizontalHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            infoView = (GameInfoVerticalView) itemView;
        }

        @Override
        public void bindData(EntitySimpleAppInfoBean appInfoBean, int position) {
            super.bindData(appInfoBean, position);
            infoView.setAppInfoBean(appInfoBean);
        }
    }
}
