/*
 * Lists the comments written by one user, ten per page, through ZoneCommentRequest with that
 * user's id and a level filter. onAttached requests page 1 into listCallback, and loadNextIfNeeded
 * requests the current page into loadCallback; neither calls its superclass method. commentLevel
 * is private and never reassigned, so it stays -1, which means all levels and also selects the
 * empty-list text.
 */
package com.garnorio.market.user.zone;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.user.ZoneCommentAdapter;
import com.garnorio.market.bean.user.zone.EntityZoneComment;
import com.garnorio.market.base.BaseCommentListFragment;
import com.garnorio.market.network.protocol.user.zone.ZoneCommentRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 个人资料页面点评列表
 */
public class ZoneCommentFragment extends BaseCommentListFragment<EntityZoneComment> {

    /**
     * 当前为谁的评论（用户id）
     */
    private String commentType;

    /**
     * 点评筛选，-1 为全部
     */
    private int commentLevel = -1;

    /**
     * Despite the name, this value is the user id sent with each request, so it must be set before
     * onAttached.
     */
    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new ZoneCommentAdapter();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_white));
    }

    @Override
    protected void initLoadingLayout() {
        super.initLoadingLayout();
        loadingLayout.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
    }

    @Override
    protected void onAttached(Context context) {
        // The user id and level are set on the request through its chained setters before it is
        // queued.
        addRequest(new ZoneCommentRequest(mContext, 1, 10,
                        listCallback)
                .setUserId(commentType).setCommentLevel(commentLevel));
    }

    @Override
    protected void loadNextIfNeeded() {
        // The superclass method is not called, so page is used exactly as it stands when paging is
        // triggered.
        addRequest(new ZoneCommentRequest(mContext, page, 10,
                loadCallback).setUserId(commentType).setCommentLevel(commentLevel));
    }

    @Override
    protected CharSequence getEmptyText() {
        // With the default -1 this returns the all-comments text; any other level returns the
        // other string.
        if (-1 == commentLevel) {
            return getString(R.string.nodata_no_zone_comment_all);
        }
        return getString(R.string.nodata_no_zone_comment_perfect);
    }

    @Override
    public String getPageName() {
        return "UserZoneCommentFragment";
    }
}
