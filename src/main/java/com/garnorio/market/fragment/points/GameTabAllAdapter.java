package com.garnorio.market.fragment.points;

import android.content.Context;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.game.H5Adapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.game.h5.H5GameListProtocol;
import com.garnorio.market.utils.response.ResponseData;

/**
 * One tab of the H5 games page: the games of a list type ("" all by popularity, "new" newest),
 * page by page. The host may hand over a first page it already loaded (setPreloadData +
 * applyPreloadData), which is then shown instead of being requested again.
 */
public class GameTabAllAdapter extends RecyclerListFragment<GameH5Bean> {

    private String listType = "";
    private Object preloadData;

    public void setListType(String listType) {
        this.listType = listType == null ? "" : listType;
    }

    public void setPreloadData(Object preloadData) {
        this.preloadData = preloadData;
    }

    /**
     * Shows the preloaded first page if the list is already up; otherwise it is shown when the
     * list is first loaded.
     */
    public void applyPreloadData(Context context) {
        if (preloadData != null && adapter != null) {
            Object data = preloadData;
            preloadData = null;
            onHide();
            onPageLoaded((GameListPageBean) ((ResponseData) data).data);
        }
    }

    @Override
    protected void onAttached(Context context) {
        if (preloadData != null && adapter != null) {
            applyPreloadData(context);
        } else {
            super.onAttached(context);
        }
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new H5Adapter();
    }

    @Override
    protected BaseRequest createRequest() {
        return new H5GameListProtocol(mContext, page, 10, "".equals(listType) ? "hot" : listType, pageCallback);
    }

    @Override
    public String getPageName() {
        return "GameTabAllAdapter";
    }
}
