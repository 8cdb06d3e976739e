/*
 * Lists a user's posts in their space under a header that shows the total count and an empty
 * marker, plus a manage link on one's own space. The base class drives loading: reloadData resets
 * page to 1 and reruns the base onAttached, which builds requests through createRequest with
 * userId, postType and ten rows per page. Each response writes pageBean.total into the header
 * before the base class handles the page. setUserId must be called before the recycler view is
 * ready, because the header setup compares userId with the login id.
 */
package com.garnorio.market.user.zone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.community.SubjectListAdapter;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.base.BaseCommentListFragment;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.protocol.user.zone.UserZonePostRequest;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间内容中帖子列表
 */
public class UserZonePostFragment extends BaseCommentListFragment<CommunitySubjectBean> {

    /**
     * 当前的类型
     */
    private String postType = "";

    /**
     * 当前用户的id
     */
    private String userId;

    //……………………………………视图……………………………………
    private TextView replyNumView;
    private View headerView;
    //……………………………………数据……………………………………
    private List<CommunitySubjectBean> postList = new ArrayList<>();

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createPostAdapter();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void initLoadingLayout() {
        super.initLoadingLayout();
        loadingLayout.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is inflated without a parent and added to the list below; refreshEmptyState
        // and getHeaderHeight read it later.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_zone_post_header, null);
        replyNumView = (TextView) headerView.findViewById(R.id.layout_user_zone_post_header_reply_num);
        // 是自己的主页（而不是其他用户的主页）
        if (userId.equals(UserSessionManager.getInstance().getLoginUserId())) {
            View manageView = headerView.findViewById(R.id.layout_user_zone_post_header_manage);
            // The manage link is made visible only in this branch, and clicking it opens the post
            // management screen with argument 0.
            manageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserModuleUtils.startMyPostActivity(getContext(), 0);
                }
            });
            manageView.setVisibility(View.VISIBLE);
        }
        recyclerView.addHeaderView(headerView);
        recyclerView.setHasTopLine(false);
    }

    public SubjectListAdapter createPostAdapter() {
        return new SubjectListAdapter().setShowTop(true).setShowAvatar(false);
    }

    @Override
    protected com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration createItemDecoration() {
        return new ItemDecoration();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onAttached(Context context) {
        // Attaching goes through reloadData, so the first load and later reloads share the same
        // page reset.
        reloadData();
    }

    public void reloadData() {
        // page is reset before the base onAttached so that a reload starts from the first page;
        // note that mContext is passed, not the context given to onAttached.
        page = 1;
        super.onAttached(mContext);
    }

    @Override
    protected void onResponseData(GameListPageBean pageBean) {
        // Concatenating with an empty string turns the number into text; for example, a total of
        // 37 shows as "37".
        replyNumView.setText("" + pageBean.total);
        super.onResponseData(pageBean);
    }

    @Override
    protected BaseRequest createRequest() {
        // This request is built on every load with the current page. postType is private and never
        // reassigned, so it is always the empty string here.
        return new UserZonePostRequest(
                mContext,
                userId,
                postType,
                page,
                10,
                loadCallback);
    }

    @Override
    protected void refreshEmptyState() {
        super.refreshEmptyState();
        // The header's empty marker follows dataList after the base class has refreshed its own
        // empty state.
        if (this.dataList.isEmpty()) {
            headerView.findViewById(R.id.layout_user_zone_post_header_empty).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.layout_user_zone_post_header_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDataTextChanged(CharSequence noDataText) {
        // Only these three post types produce text; for any other type nothing is passed to the
        // base class.
        if ("".equals(postType)) {
            super.onNoDataTextChanged(getString(R.string.nodata_user_zone_post));
        } else if ("v3-video-new".equals(postType)) {
            super.onNoDataTextChanged(getString(R.string.nodata_user_zone_post_video));
        } else if ("v3-recommend-new".equals(postType)) {
            super.onNoDataTextChanged(getString(R.string.nodata_user_zone_post_essence));
        }
    }

    @Override
    public int getHeaderHeight() {
        // Before the header is inflated, the base class's height is used.
        if (headerView != null) {
            return headerView.getHeight();
        }
        return super.getHeaderHeight();
    }

    /**
     * 自定义分割线
     */
    public class ItemDecoration extends BaseDecorationListFragment<CommunitySubjectBean>.DividerProvider {

        public ItemDecoration() {

        }

        /**
         * 让第一个不显示分割线
         */
        @Override
        public boolean isDividerHidden(int position, RecyclerView parent) {
            // The first position never gets a divider; every other position follows the base rule.
            if (position == 0) {
                return true;
            }
            return super.isDividerHidden(position, parent);
        }
    }

    @Override
    public String getPageName() {
        return "UserZonePostFragment";
    }
}
