/*
 * Lists topic authors page by page, ten per request, on a white background with load-more turned
 * on.
 */
package com.garnorio.market.fragment.game.topic;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.TopicAuthorAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.topic.TopicAuthorPageRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 话题作者列表页面
 */
public class GameTopicAuthorFragment extends RecyclerListFragment<EntityTopicAuthorBean> {

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setBackgroundResource(R.color.common_white);
        updateDividerHeight();
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // Each row is drawn by TopicAuthorAdapter from an EntityTopicAuthorBean.
        return new TopicAuthorAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    protected BaseRequest createRequest() {
        // Each request uses the current page counter and reports through listCallback.
        return new TopicAuthorPageRequest(activity, page, 10, listCallback);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Returns true to turn load-more on for this list, whatever the base class would return.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "GameTopicAuthorFragment";
    }
}
