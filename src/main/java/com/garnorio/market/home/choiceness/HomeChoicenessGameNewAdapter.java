/*
 * Shows the home page list of new games. Each row pairs a time label with a
 * `GameInfoVerticalView`. Binding copies the bean's `time` text into the label and passes its
 * nested app info bean to the info view.
 */
package com.garnorio.market.home.choiceness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.GameNewBean;
import com.garnorio.market.widget.game.info.GameInfoVerticalView;
import com.yxxinglin.xzid5411.R;

/**
 * 首页精选 - 新游列表
 */
public class HomeChoicenessGameNewAdapter extends BaseRecyclerAdapter<GameNewBean> {
    @Override
    public int getLayoutId(int type) {
        return R.layout.item_home_choiceness_game_new_item;
    }

    @Override
    public BaseViewHolder<GameNewBean> onCreateViewHolder(View itemView, int type) {
        return new GameNewHolder(itemView, this);
    }

    private static class GameNewHolder extends BaseViewHolder<GameNewBean> {

        private TextView timeView;
        private GameInfoVerticalView infoView;

        /**
         * Both views are looked up once per holder by id in `item_home_choiceness_game_new_item`,
         * then reused on every bind.
         */
        public GameNewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            timeView = itemView.findViewById(R.id.item_home_choiceness_game_new_item_time);
            infoView = itemView.findViewById(R.id.item_home_choiceness_game_new_item_info);
        }

        @Override
        public void bindData(GameNewBean newBean, int position) {
            super.bindData(newBean, position);
            // Only `time` and `appInfoBean` are read from the bean, and both views are overwritten
            // on every bind, so a reused row shows no stale data.
            timeView.setText(newBean.time);
            infoView.setAppInfoBean(newBean.appInfoBean);
        }
    }
}
