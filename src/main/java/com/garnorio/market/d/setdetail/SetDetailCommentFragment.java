/*
 * Shows the paginated comments of one set, 10 per page, from ProtocolSetCommentList with the held
 * commentType and sortOrder. No request is made while targetId is still -1. setTargetId can
 * trigger a reload, and addComment puts a newly posted comment at the top. The item decoration
 * hides the divider under the last data row.
 */
package com.garnorio.market.d.setdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration;
import com.garnorio.market.adapter.set.GameDetailCommentAdapter;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.garnorio.market.network.protocols.set.comment.ProtocolSetCommentList;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 合集详情 评论列表
 */
public class SetDetailCommentFragment extends BaseDecorationListFragment<EntityGameDetailCommentBean> {

    /**
     * -1 means no set has been chosen yet; onAttached and loadNextIfNeeded make no request while
     * it holds.
     */
    private int targetId = -1;

    /**
     * 排序规则
     */
    private String sortOrder;

    /**
     * 评论类型
     */
    private String commentType;

    /**
     * With refresh true, onAttached runs again and requests the list for the new target using the
     * current page value.
     */
    public void setTargetId(int targetId, boolean refresh) {
        this.targetId = targetId;
        if (refresh) {
            onAttached(getContext());
        }
    }

    /**
     * 添加评论数据到第一条
     */
    public void addComment(EntityGameDetailCommentBean entityCommentItemBean) {
        // The new comment goes in at index 0 with a full refresh, and refreshEmptyState then hides
        // the empty view.
        dataList.add(0, entityCommentItemBean);
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new GameDetailCommentAdapter();
    }

    @Override
    protected BaseItemDecoration createItemDecoration() {
        return new CommentItemDecoration();
    }

    public class CommentItemDecoration extends BaseDecorationListFragment<EntityGameDetailCommentBean>.DividerProvider {
        public CommentItemDecoration() {
            super();
        }

        @Override
        public boolean isDividerHidden(int position, RecyclerView parent) {
            // The footer takes the last adapter slot when enabled. For example, 11 items with a
            // footer hides the divider at row 9, and without a footer at row 10.
            if (footerEnabled && position == parent.getAdapter().getItemCount() - 1 - 1) {
                return true;
            } else if (!footerEnabled && position == parent.getAdapter().getItemCount() - 1) {
                return true;
            }
            return super.isDividerHidden(position, parent);
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_no_zone_comment_all);
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_msg;
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        if (targetId == -1) {
            return;
        }
        // The first load uses listCallback; later pages use loadCallback.
        addRequest(new ProtocolSetCommentList(activity, targetId, "", commentType, sortOrder, page, 10, listCallback));
    }

    @Override
    protected void refreshList(List<EntityGameDetailCommentBean> data) {
        super.refreshList(data);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        if (targetId == -1) {
            return;
        }
        addRequest(new ProtocolSetCommentList(activity, targetId, "", commentType, sortOrder, page, 10, loadCallback));
    }

    @Override
    protected void appendList(List<EntityGameDetailCommentBean> dataList) {
        super.appendList(dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    @Override
    public String getPageName() {
        return "SetDetailCommentFragment";
    }
}
