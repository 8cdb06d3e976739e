/*
 * Lists comments through ReplyByMeAdapter in a white pull-to-refresh list, either the current
 * user's own comments or those of another user. isMyComment picks the request type in
 * createRequest, and userId feeds the other-user request, so both must be set before attach. Pages
 * hold 10 items: page 1 goes to listCallback on attach, and the current page goes to loadCallback
 * on later loads.
 */
package com.garnorio.market.user.message;

import android.content.Context;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.userreply.ReplyByMeAdapter;
import com.garnorio.market.bean.user.UserReplyBean;
import com.garnorio.market.base.BaseCommentListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.user.mine.MyCommentListRequest;
import com.garnorio.market.network.request.user.others.UserCommentListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 我的回复
 */
public class UserReplyByMeFragment extends BaseCommentListFragment<UserReplyBean> {

    private boolean isMyComment;

    /**
     * Only read when isMyComment is false.
     */
    private String userId;
    /**
     * 是否立刻加载
     */
    private boolean loadOnStart;

    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void initData() {
        super.initData();
        // Called after super.initData, so the loading view gets the same white background as the
        // list.
        loadingLayout.setBackgroundResource(R.color.common_white);
    }

    /**
     * 是否是自己的评论
     *
     * @param myComment 是否是自己的评论
     */
    public UserReplyByMeFragment setMyComment(boolean myComment) {
        isMyComment = myComment;
        return this;
    }

    /**
     * 设置用户id，只用于查看他人页面中
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 是否立刻加载
     *
     */
    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // Passing null removes the horizontal divider drawable.
        recyclerView.setHorizontalDrawable(null);
        // The divider height is updated only when loadOnStart is false. When it is true, the base
        // setting stays.
        if (!loadOnStart) {
            updateDividerHeight();
        }
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new ReplyByMeAdapter();
    }

    @Override
    protected void onAttached(Context context) {
        BaseRequest request = createRequest(context, 1, listCallback);
        requestData(request);
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_msg);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        BaseRequest request = createRequest(mContext, page, loadCallback);
        requestData(request);
    }

    /**
     * Protected so a subclass can supply another request. Both branches ask for 10 items per page,
     * with the page and callback passed in by the caller.
     */
    protected BaseRequest createRequest(Context context, int page, NetworkCallback callback) {
        BaseRequest request = null;
        if (isMyComment) {
            request = new MyCommentListRequest(context, page, 10, callback);
        } else {
            // userId is still null here if setUserId was never called, and it is passed on as is.
            request = new UserCommentListRequest(context, userId, page, 10, callback);
        }
        return request;
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_msg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "UserReplyByMeFragment";
    }
}
