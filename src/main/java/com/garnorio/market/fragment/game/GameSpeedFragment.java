/*
 * Shows a paged list of game speed items, 10 per request, below a fixed header inflated from a
 * layout.
 */
package com.garnorio.market.fragment.game;

import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.GameSpeedAdapter;
import com.garnorio.market.bean.game.EntityGameSpeedBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocols.game.GameSpeedRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏加速
 */

public class GameSpeedFragment extends RecyclerListFragment<EntityGameSpeedBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "GameSpeedFragment";
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new GameSpeedAdapter();
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is static layout content; nothing in this class binds data to it.
        View headerView = ViewUtils.inflate(mContext, R.layout.activity_game_speed_header);
        recyclerView.addHeaderView(headerView);
    }

    @Override
    protected BaseRequest createRequest() {
        // page comes from RecyclerListFragment, and results go to listCallback.
        return new GameSpeedRequest(mContext, page, 10, listCallback);
    }
}
