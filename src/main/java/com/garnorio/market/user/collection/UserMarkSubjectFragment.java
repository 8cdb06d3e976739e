/*
 * Shows bookmarked community subjects in a white pull-to-refresh list through SubjectListAdapter,
 * with avatars and plate names turned on. SubjectBookmarkRequest loads 10 items per page: page 1
 * into listCallback when attached, and the current page into loadCallback on each further load.
 */
package com.garnorio.market.user.collection;

import android.content.Context;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.community.SubjectListAdapter;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.base.BaseCommentListFragment;
import com.garnorio.market.network.request.community.SubjectBookmarkRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 社区话题
 */
public class UserMarkSubjectFragment extends BaseCommentListFragment<CommunitySubjectBean> {

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Sets the background after super.initView, so recyclerView already exists.
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new SubjectListAdapter().setShowAvatar(true).setShowPlateName(true)
                .setOnItemClickListener((OnItemClickListener) this)
                .setOnItemActionListener((OnItemActionListener) this);
    }

    @Override
    protected void onAttached(Context context) {
        SubjectBookmarkRequest gameBookmarkRequest = new SubjectBookmarkRequest(context, 1, 10, listCallback);
        requestData(gameBookmarkRequest);
    }

    @Override
    protected void loadNextIfNeeded() {
        // Unlike the request on attach, this one passes the page field and loadCallback, so the
        // result is handled as a further page.
        SubjectBookmarkRequest gameBookmarkRequest = new SubjectBookmarkRequest(mContext, page, 10, loadCallback);
        requestData(gameBookmarkRequest);
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_collection_subject);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "UserMarkSubjectFragment";
    }
}
