/*
 * Shows a paged list of games for one category tag under a fixed header, with stat names supplied
 * by the caller. setStatNames has to be called before createAdapter, which reads the names once.
 * The tag set by setCategoryTag or onKeywordChanged is read each time a page request is built.
 */
package com.garnorio.market.fragment.game;

import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.HorizontalInfoAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏列表页面
 */
public class PointTaskGameListFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> {

    protected String categoryTag;

    protected String statTitle;

    protected String statDownloadTitle;

    /**
     * 设置埋点title
     */
    public void setStatNames(String title, String downloadTitle) {
        statTitle = title;
        statDownloadTitle = downloadTitle;
    }

    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        HorizontalInfoAdapter horizontalInfoAdapter = new HorizontalInfoAdapter();
        // The stat names are copied into the adapter here, so a later call to setStatNames does
        // not reach an adapter that already exists.
        horizontalInfoAdapter.setStatEvents(statTitle, statDownloadTitle);
        return horizontalInfoAdapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        View header = ViewUtils.inflate(activity, R.layout.layout_point_task_list_header);
        recyclerView.addHeaderView(header);
        recyclerView.setBackgroundResource(R.color.common_white);
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    public void onKeywordChanged(String data) {
        this.categoryTag = data;
        // Changing the tag empties the list and redraws it before showing the loading state and
        // refreshing, so rows from the old tag do not stay on screen while the new tag loads.
        dataList.clear();
        adapter.notifyDataSetChanged();
        onShow();
        onRefresh();
    }

    @Override
    protected BaseRequest createRequest() {
        // Ten items per page, with the offset set to the number of items already loaded, e.g. 20
        // after two full pages.
        return new TagAppListRequest(activity, categoryTag, page, 10, listCallback).setOffset(dataList.size());
    }

    @Override
    public String getPageName() {
        return "GameListFragment";
    }

    /**
     * 设置分类tag
     */
    public void setCategoryTag(String tag) {
        this.categoryTag = tag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }
}
