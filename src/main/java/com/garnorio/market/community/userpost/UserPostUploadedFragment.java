/*
 * Lists the posts the current user has already published, ten per page. Reply display is on, and
 * item clicks and item actions come back to this fragment. Page 1 arrives through listCallback
 * when the fragment attaches; later pages arrive through loadCallback from loadNextIfNeeded.
 */
package com.garnorio.market.community.userpost;

import android.content.Context;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.community.SubjectListAdapter;
import com.garnorio.market.network.request.community.user.UserPostUploadedRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 描述：我已经上传过的文章列表
 */
public class UserPostUploadedFragment extends RecyclerListFragment<CommunitySubjectBean> {

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Turns on the adapter's reply option and makes this fragment both the item action
        // listener and the item click listener.
        return new SubjectListAdapter().setShowReply(true).
                setOnItemActionListener(this).
                setOnItemClickListener(this);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void onAttached(Context context) {
        addRequest(new UserPostUploadedRequest(context, 1, 10, listCallback));
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_post_ed);
    }

    @Override
    protected void loadNextIfNeeded() {
        // The superclass version is not called here. Only the request for the current page value
        // is queued.
        addRequest(new UserPostUploadedRequest(mContext, page, 10, loadCallback));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "UserPostUploadedFragment";
    }
}
