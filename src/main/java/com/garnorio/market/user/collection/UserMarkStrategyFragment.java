/*
 * Shows bookmarked strategy guides in a white pull-to-refresh list built by
 * UserMarkStrategyAdapter, with this fragment handling row clicks and row actions.
 * StrategyBookmarkRequest fetches 10 items per page. The request made on attach goes to
 * listCallback; later requests go to loadCallback after the base loadNextIfNeeded step has run.
 */
package com.garnorio.market.user.collection;

import android.content.Context;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.user.adapter.mark.UserMarkStrategyAdapter;
import com.garnorio.market.bean.user.mark.EntityUserMarkStrategyBean;
import com.garnorio.market.base.BaseCommentListFragment;
import com.garnorio.market.network.request.bookmark.StrategyBookmarkRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 收藏的攻略fragment
 */
public class UserMarkStrategyFragment extends BaseCommentListFragment<EntityUserMarkStrategyBean> implements OnItemClickListener, OnItemActionListener {

    @Override
    protected BaseRecyclerAdapter<EntityUserMarkStrategyBean> createAdapter() {
        // Both setters return the adapter, so the calls chain and the configured adapter is
        // returned directly.
        return new UserMarkStrategyAdapter().setOnItemClickListener(this).setOnItemActionListener(this);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void onAttached(Context context) {
        // Takes its page number from the page field as it stands at attach time.
        StrategyBookmarkRequest userBookmarkRequest = new StrategyBookmarkRequest(context, page, 10, listCallback);
        requestData(userBookmarkRequest);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        StrategyBookmarkRequest userBookmarkRequest = new StrategyBookmarkRequest(mContext, page, 10, loadCallback);
        requestData(userBookmarkRequest);
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_collection_strategy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "UserMarkStrategyFragment";
    }
}
