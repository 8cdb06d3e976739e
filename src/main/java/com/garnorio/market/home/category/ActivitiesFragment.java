/*
 * Shows a paged list of activity entries in a pull-to-refresh recycler layout, with rows drawn by
 * a FindActivityAdapter. isAutoLoad returning true asks the base list fragment to load by itself,
 * and each page request comes from createRequest. The TimerManager singleton is refreshed each
 * time the empty state is recomputed and released once the fragment is destroyed.
 */
package com.garnorio.market.home.category;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.find.FindActivityAdapter;
import com.garnorio.market.bean.game.ActivityBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.discover.ActivityListRequest;
import com.garnorio.market.utils.timer.TimerManager;
import com.yxxinglin.xzid5411.R;

/**
 * 活动列表
 */
public class ActivitiesFragment extends RecyclerListFragment<ActivityBean> {

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new FindActivityAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // A zero divider height puts rows edge to edge, and the white background fills any space
        // the rows leave.
        recyclerView.setDividerHeight(0);
        recyclerView.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected BaseRequest createRequest() {
        // Pages hold 10 entries. page is the base class's current page index, and listCallback
        // hands the response back to the base list handling.
        ActivityListRequest request = new ActivityListRequest(
                mContext, page, 10, listCallback);
        return request;
    }


    @Override
    protected void refreshEmptyState() {
        super.refreshEmptyState();
        // This runs after the base class has updated the empty state, so the timers refresh
        // against the list as it now stands.
        TimerManager.getInstance().refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release comes after super.onDestroy, so the base teardown finishes before the timers
        // are dropped.
        TimerManager.getInstance().release();
    }

    @Override
    protected boolean isAutoLoad() {
        // Returning true lets the base fragment start loading without an explicit trigger.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "ActivitiesFragment";
    }

}
