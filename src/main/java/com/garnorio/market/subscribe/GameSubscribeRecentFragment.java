/*
 * Flat list of newly announced games for reservation, fetched ten per page for a fixed tag. Each
 * page that replaces or extends the list has its app ids passed to GameSubscribeManager after the
 * base class has updated the list.
 */
package com.garnorio.market.subscribe;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.GameSubscribeAdapter;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.garnorio.market.utils.GameSubscribeManager;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 游戏预约最新发布Fragment
 */
public class GameSubscribeRecentFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> {

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new GameSubscribeAdapter();
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView view) {
        super.onRecyclerViewReady(view);
        view.setDividerHeight(0);
        // The list stays white until onShowAfterLoad clears the backgrounds of both it and the
        // loading layout; resource id 0 removes a background.
        view.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        loadingLayout.setBackgroundResource(0);
        recyclerView.setBackgroundResource(0);
    }

    @Override
    protected BaseRequest createRequest() {
        return new TagAppListRequest(this.mContext, "v3-newtrailer", page, 10, listCallback);
    }

    @Override
    protected void refreshList(List<EntitySimpleAppInfoBean> list) {
        super.refreshList(list);
        // Both refreshList and appendList register ids, so the first page and later pages both
        // reach GameSubscribeManager.
        GameSubscribeManager.getInstance().addAppIds(list);
    }

    @Override
    protected void appendList(List<EntitySimpleAppInfoBean> list) {
        super.appendList(list);
        GameSubscribeManager.getInstance().addAppIds(list);
    }

    @Override
    protected void onFirstPageFail(int failCode) {
        super.onFirstPageFail(failCode);

    }

    @Override
    public String getPageName() {
        return "GameSubscribeRecentFragment";
    }
}
