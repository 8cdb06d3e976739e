/*
 * Shows a paged list of posts for one plate and community type, which setPlateArgs sets before
 * attach. For "v3-recommend-new" and "v3-video-new", the first page comes from SubjectPageRequest
 * straight into listCallback. Other types use SubjectLoadRequest, whose combined response goes
 * through dataCallback: it stores the sections, calls the header hook and the refresh hook, then
 * forwards the subjects to listCallback. Later pages always use SubjectPageRequest with the
 * current page, 10 per page. onDataLoaded feeds data that was fetched elsewhere through the same
 * dataCallback path.
 */
package com.garnorio.market.community.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration;
import com.garnorio.market.community.SubjectListAdapter;
import com.garnorio.market.bean.cmmunity.EntityCommunityNoticeBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.data.CommunitySubjectListBean;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.community.SubjectPageRequest;
import com.garnorio.market.network.request.subject.SubjectLoadRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 文件描述：帖子加载列表
 */
public class CommunitySubjectFragment extends BaseDecorationListFragment<CommunitySubjectBean> {

    /**
     * Replaced on every combined response, including responses fed in by onDataLoaded; the
     * page-only types never set it.
     */
    protected List<EntityCommunityNoticeBean> sectionList;

    protected String plateId;

    protected String communityType;

    /**
     * Starts null and is sent as it is until onExtraChanged sets a new order.
     */
    protected String orderBy;

    /**
     * Read only in createSubjectAdapter, so it must be set before the adapter is created.
     */
    protected boolean showHeader;

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    protected NetworkCallback dataCallback = new NetworkCallback() {
        @Override
        public void onSuccess(Object data) {
            // The order is sections, then the header hook, then the refresh hook, and last the
            // subjects, wrapped in a new ResponseData with the same code so listCallback sees a
            // plain list.
            ResponseData response = (ResponseData) data;
            sectionList = ((CommunitySubjectListBean) response.data).sections;
            //加载头部信息
            onHeaderLoaded((CommunitySubjectListBean) response.data);
            onDataRefreshed();
            listCallback.onSuccess(new ResponseData(response.code, ((CommunitySubjectListBean) response.data).subjects));
        }

        @Override
        public void onFailure(int code, String msg) {
            // A failure only marks the load as failed; sectionList and the list keep their
            // previous values.
            onLoadFail();
        }
    };

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createSubjectAdapter();
    }

    public SubjectListAdapter createSubjectAdapter() {
        SubjectListAdapter adapter = new SubjectListAdapter();
        adapter.setShowAvatar(showHeader);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    protected BaseItemDecoration createItemDecoration() {
        // Every row gets the same 13dp inset on its left and right.
        return new SpaceItemDecoration();
    }

    protected void onHeaderLoaded(CommunitySubjectListBean response) {

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
    }

    @Override
    public void onExtraChanged(String extra) {
        // A null extra is ignored, and the same order does not reload; only a changed order
        // reloads from the first page.
        if (extra != null) {
            if (!extra.equals(orderBy)) {
                orderBy = extra;
                loadSubjects(getContext());
            }
        }
    }

    @Override
    protected void onAttached(Context context) {
        // The first page loads as soon as the fragment attaches, with whatever plateId,
        // communityType and orderBy are set at that moment.
        loadSubjects(context);
    }


    /**
     * 请求数据
     */
    private void loadSubjects(Context context) {
        // The two named types fetch page 1 of 10 directly into listCallback, while every other
        // type goes through dataCallback to get sections as well.
        if ("v3-recommend-new".equals(communityType) || "v3-video-new".equals(communityType)) {
            addRequest(new SubjectPageRequest(activity, plateId, communityType, orderBy, 1, 10, listCallback));
        } else {
            addRequest(new SubjectLoadRequest(context, plateId, communityType, orderBy, dataCallback));
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        // The video type and the recommend type each have their own empty text; any other type
        // shows an empty string.
        return "v3-video-new".equals(communityType) ? getString(R.string.nodata_plate_video) :
                "v3-recommend-new".equals(communityType) ?
                        getString(R.string.nodata_plate_essence) : "";
    }

    @Override
    protected void loadNextIfNeeded() {
        // Later pages go to loadCallback, which appends to the list; the first page goes to
        // listCallback.
        addRequest(new SubjectPageRequest(activity, plateId, communityType, orderBy, page, 10, this.loadCallback));
    }

    @Override
    protected void refreshList(List<CommunitySubjectBean> list) {
        super.refreshList(list);
    }

    @Override
    protected void appendList(List<CommunitySubjectBean> list) {
        super.appendList(list);
    }

    @Override
    public String getPageName() {
        return "CommunitySubjectFragment";
    }

    public CommunitySubjectFragment setPlateArgs(String plateId, String communityType) {
        this.plateId = plateId;
        this.communityType = communityType;
        return this;
    }

    /**
     * 设置列表数据
     */
    public void onDataLoaded(List<CommunitySubjectBean> subjectList,
                             List<EntityCommunityNoticeBean> communitySectionList) {
        // Wrapping the lists with code 200 lets data fetched elsewhere follow the same success
        // path as a SubjectLoadRequest response.
        CommunitySubjectListBean response = new CommunitySubjectListBean();
        response.sections = communitySectionList;
        response.subjects = subjectList;
        dataCallback.onSuccess(new ResponseData(200, response));

    }

    protected void onDataRefreshed() {

    }

    public class SpaceItemDecoration extends BaseDecorationListFragment<CommunitySubjectBean>.DividerProvider {
        @Override
        public int getLeftSpace(int position, RecyclerView parent) {
            // 13dp is converted to pixels for the current activity on each call.
            return DensityUtils.dip2px(activity, 13f);
        }

        @Override
        public int getRightSpace(int position, RecyclerView parent) {
            return DensityUtils.dip2px(activity, 13f);
        }
    }
}
