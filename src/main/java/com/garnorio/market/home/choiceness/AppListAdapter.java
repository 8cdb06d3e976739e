package com.garnorio.market.home.choiceness;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.yxxinglin.xzid5411.R;

/**
 * Games of a horizontal list row: by default each game is a vertical info cell (icon, name, size,
 * download button); subclasses may use other cells.
 */
public class AppListAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {

    @Override
    public int getLayoutId(int type) {
        return R.layout.layout_game_info_item_vertical;
    }

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View itemView, int type) {
        return new GameInfoVerticalHolder(itemView, this);
    }
}
