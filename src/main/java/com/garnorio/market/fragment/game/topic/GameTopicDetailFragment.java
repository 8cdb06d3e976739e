/*
 * Lists the games of one topic or set with row icons hidden. The list is keyed by keyword, which
 * SetDetailFragment sets to its set id. The first page comes from its own TopicDetailRequest in
 * onAttached, which hands the page to onPageLoaded. Later pages are built by createRequest and
 * report through loadCallback.
 */
package com.garnorio.market.fragment.game.topic;

import android.content.Context;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.game.HorizontalInfoAdapter;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.topic.TopicDetailRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * 话题相关的游戏列表
 */
public class GameTopicDetailFragment extends GameListFragment {

    @Override
    public BaseRecyclerAdapter<?> createAdapter() {
        BaseRecyclerAdapter<?> baseRecyclerAdapter = super.createAdapter();
        // The icon flag is cleared only when the base adapter is a HorizontalInfoAdapter; any
        // other adapter is returned unchanged.
        if (baseRecyclerAdapter instanceof HorizontalInfoAdapter) {
            ((HorizontalInfoAdapter) baseRecyclerAdapter).showIcon = false;
        }
        return baseRecyclerAdapter;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    protected void onAttached(Context context) {
        BaseRequest request = new TopicDetailRequest(getContext(), keyword, page, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object d) {
                ResponseData responseData = (ResponseData) d;
                // super.onSuccess is skipped, and the page goes directly to onPageLoaded.
                onPageLoaded((GameListPageBean) responseData.data);
            }

            @Override
            public void onFailure(int code, String msg) {
                //不走super的逻辑了
                listCallback.onFailure(code, msg);
            }
        });
        addRequest(request);
    }

    @Override
    protected BaseRequest createRequest() {
        // Only pages after the first come through here, and they report via loadCallback rather
        // than listCallback.
        return new TopicDetailRequest(activity, keyword, page, 10, loadCallback);
    }

    @Override
    public String getPageName() {
        return "GameTopicDetailFragment";
    }

    @Override
    protected int getLoadingId() {
        return R.id.layout_recycleview_pull;
    }
}
