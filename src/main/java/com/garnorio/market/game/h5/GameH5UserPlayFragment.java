/*
 * Shows a pull-to-refresh list of the H5 games the user has played, on a white background. It
 * reuses H5Adapter and pages through H5GameUserPlayProtocol 10 items at a time.
 */
package com.garnorio.market.game.h5;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.H5Adapter;
import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.game.h5.H5GameUserPlayProtocol;
import com.yxxinglin.xzid5411.R;

/**
 * H5游戏-我玩过的
 */
public class GameH5UserPlayFragment extends RecyclerListFragment<GameH5Bean> {

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        recyclerView.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new H5Adapter();
    }

    @Override
    protected BaseRequest createRequest() {
        // Page size 10. The page field from the base class selects which page to fetch.
        return new H5GameUserPlayProtocol(mContext, page, 10, listCallback);
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        // Pull-to-refresh is enabled here, unlike the open-service list, which turns it off.
        return true;
    }

    @Override
    public String getPageName() {
        return "GameH5UserPlayFragment";
    }
}
