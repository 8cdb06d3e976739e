/*
 * Lists game strategy articles, each row using the fragment_game_detail_strategy_item layout and a
 * StrategyItemHolder, which does all of the per-row binding.
 */
package com.garnorio.market.adapter.game;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.StrategyItemHolder;
import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.yxxinglin.xzid5411.R;

/**
 * 攻略列表适配器
 */
public class StrategyAdapter extends BaseRecyclerAdapter<EntityGameDetailStrategyItemBean> {

    @Override
    public BaseViewHolder<EntityGameDetailStrategyItemBean> onCreateViewHolder(View view, int viewType) {
        return new StrategyItemHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_game_detail_strategy_item;
    }
}
