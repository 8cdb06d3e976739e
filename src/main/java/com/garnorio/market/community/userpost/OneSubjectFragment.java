/*
 * Shows the posts of one subject as a paged list of CommunitySubjectBean rows on a white
 * background, drawn by SubjectListAdapter. The base list fragment gets each load's request from
 * createRequest, so setSubjectId has to be called before loading starts.
 */
package com.garnorio.market.community.userpost;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.community.SubjectListAdapter;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.community.subject.SubjectPostListRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 描述:专题下的所有文章
 * <p>
 */
public class OneSubjectFragment extends RecyclerListFragment<CommunitySubjectBean> {

    /**
     * 专题id
     **/
    private String subjectId;

    /**
     * Call this before the first load. Until then subjectId is null, and createRequest passes null
     * as the subject.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new SubjectListAdapter();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_one_post_ed);
    }

    @Override
    protected BaseRequest createRequest() {
        // Requests the page number held in page, with 10 items per page. An empty string fills the
        // third argument and the results go to listCallback.
        return new SubjectPostListRequest(mContext, subjectId, "", page, 10, listCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "OneSubjectFragment";
    }
}
