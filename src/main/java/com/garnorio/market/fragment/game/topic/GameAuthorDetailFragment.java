/*
 * Shows one topic author's detail page: a header with the author's data above that author's paged
 * list, under an action bar whose background fades with scrolling. setAuthorBean must be called
 * before the views are built, since the header and the title read it at once. onAttached then
 * refreshes the author from the detail request and loads the first list page through listCallback;
 * later pages come from loadNextIfNeeded through loadCallback. Both list requests are keyed by the
 * keyword inherited from GameListFragment, not by authorId.
 */
package com.garnorio.market.fragment.game.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.fragment.game.GameListFragment;
import com.garnorio.market.helper.ScrollAlphaHelper;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.topic.TopicAuthorDetailRequest;
import com.garnorio.market.network.request.game.topic.TopicAuthorListRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.actionbar.ActionbarBasicLayout;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.garnorio.market.widget.game.author.TopicAuthorHeaderLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 话题作者详情页面
 */
public class GameAuthorDetailFragment extends GameListFragment {

    private EntityTopicAuthorBean authorBean;
    private TopicAuthorHeaderLayout headerLayout;

    /**
     * 设置作者信息
     */
    public void setAuthorBean(EntityTopicAuthorBean topicAuthorBean) {
        // This is the bean shown until the detail request replaces it in onAttached.
        this.authorBean = topicAuthorBean;
    }

    /**
     * 顶部标题布局
     */
    private ActionbarNormalLayout actionbarLayout;
    private View titleLayout;

    /**
     * 透明度助手
     */
    private ScrollAlphaHelper titleBarHelper;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is first filled from the bean that was passed in, so it shows content before
        // the detail response arrives.
        headerLayout = (TopicAuthorHeaderLayout) ViewUtils.inflate(activity, R.layout.layout_topic_author_detail_header);
        headerLayout.setData(authorBean);
        recyclerView.addHeaderView(headerLayout);
    }

    /**
     * 顶部展示区域的高度
     */
    private int headerHeight;

    @Override
    protected void initView(View view) {
        super.initView(view);
        actionbarLayout = (ActionbarNormalLayout) findView(R.id.layout_actionbar_normal);
        titleLayout = actionbarLayout.findViewById(R.id.layout_actionbar_title_layout);
        actionbarLayout.setTitle(authorBean.authorName);
        actionbarLayout.setActionbarBasicAction(new ActionbarBasicLayout.ActionbarBasicListener() {
            @Override
            public void onBackClick() {
                activity.finish();
            }

            @Override
            public void onMenuItemClick(int actionId) {

            }

            @Override
            public void onSearch(String keyword) {

            }
        });
        titleBarHelper = new ScrollAlphaHelper(getContext());
        // The title bar starts transparent, with its title text bound to fade. onScrolled below
        // drives both.
        titleBarHelper.makeBackgroundTransparent(titleLayout);
        titleBarHelper.bindFadeViews(true, actionbarLayout.findViewById(R.id.layout_actionbar_title));
        recyclerView.setDividerHeight(0.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The height is read lazily on the first scroll, after layout has run. While it is
                // still 0, it is read again on the next scroll.
                if (headerHeight == 0) {
                    headerHeight = headerLayout.getHeight();
                }
                // dy is the change since the last callback, so the helper works from deltas and
                // not from an absolute position.
                titleBarHelper.onScrolled(titleLayout, headerHeight, dy);
            }
        });
    }

    @Override
    protected void onAttached(Context context) {
        //请求作者详情
        BaseRequest request = new TopicAuthorDetailRequest(activity, authorBean.authorId, new NetworkCallback() {
            @Override
            public void onSuccess(Object d) {
                super.onSuccess(d);
                ResponseData responseData = (ResponseData) d;
                // The response replaces the bean that was passed in, so later reads see the
                // server's data.
                authorBean = (EntityTopicAuthorBean) responseData.data;
                headerLayout.setData(authorBean);
            }
        });
        addRequest(request);
        // The first page always starts at page 1, offset 0, and goes through listCallback like a
        // fresh load.
        BaseRequest topicAuthorListRequest = new TopicAuthorListRequest(activity, keyword, 1, 10, listCallback).setOffset(0);
        addRequest(topicAuthorListRequest);
    }

    @Override
    protected void loadNextIfNeeded() {
        // Later pages use the current page counter and skip the items already loaded, e.g. offset
        // 10 after the first page. They report through loadCallback.
        BaseRequest topicAuthorListRequest = new TopicAuthorListRequest(activity, keyword, page, 10, loadCallback).setOffset(dataList.size());
        addRequest(topicAuthorListRequest);
    }

    @Override
    public String getPageName() {
        return "GameAuthorDetailFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    protected int getLoadingId() {
        return R.id.layout_recycleview_pull;
    }
}
