/*
 * Shows one set comment above its replies. A header, built in onRecyclerViewReady, holds the
 * comment, an optional inline reply, a reply count and a no-content view, and the replies fill the
 * list below it. onAttached requests the comment detail, and only its success triggers loadReplies
 * for the first page. The commentLoaded and replyLoaded flags gate refreshAll and onLoadFail, so
 * the list state and any failure view wait until both requests have settled. Posting a reply
 * raises the shown count and clears the input.
 */
package com.garnorio.market.d.setdetail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration;
import com.garnorio.market.adapter.game.ReplyAdapter;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.garnorio.market.fragment.comment.CommentReplyBaseFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.comment.reply.ProtocolCommentReplyList;
import com.garnorio.market.network.protocols.set.comment.ProtocolSetCommentDetail;
import com.garnorio.market.network.protocols.set.comment.ProtocolSetCommentReplyList;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.game.comment.GameCommentDetailCCReplyLayout;
import com.garnorio.market.widget.set.SetCommentView;
import com.yxxinglin.xzid5411.R;

import java.util.Collection;

/**
 * 合集评论详情
 */
public class SetCommentDetailFragment extends CommentReplyBaseFragment {

    private SetCommentView commentView;
    private String commentId;
    /**
     * Each flag turns true when its request finishes, whether it succeeds or fails; refreshAll and
     * onLoadFail read them.
     */
    private boolean commentLoaded, replyLoaded;

    private View headerView, noContentView;
    private TextView replyNumText;
    private View replyContainer;
    private GameCommentDetailCCReplyLayout replyLayout;
    private EntityGameDetailCommentBean commentBean;

    /**
     * The count shown in the header: the server's replyCount plus one when the comment carries an
     * inline reply. updateReplyCount and onReplyAdded overwrite it.
     */
    private int replyCount;


    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // The adapter is also kept in the base-class field replyAdapter, and reply actions come
        // back to this fragment through setReplyCallback(this).
        replyAdapter = new ReplyAdapter().setReplyCallback(this).setCommentSet(true);
        return replyAdapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // The header is inflated without a parent because addHeaderView attaches it to the list.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_set_comment_detail_header, null);
        commentView = (SetCommentView) headerView.findViewById(R.id.fragment_set_comment_detail_header_gcv);
        commentView.setIsCommentDetail(true);
        commentView.setAction(replyListener);
        recyclerView.addHeaderView(headerView);
        recyclerView.setHasTopLine(false);

        // The local headerView shadows the field of the same name, so it is copied into the field
        // here.
        this.headerView = headerView;
        noContentView = headerView.findViewById(R.id.fragment_set_comment_detail_header_no_content);
        replyNumText = (TextView) headerView.findViewById(R.id.fragment_set_comment_detail_header_reply_num);
        replyContainer = headerView.findViewById(R.id.fragment_set_comment_detail_header_reply_layout);
        replyLayout = (GameCommentDetailCCReplyLayout) headerView.findViewById(R.id.layout_game_comment_detail_cc_reply);
    }

    @Override
    protected void initData() {
        super.initData();
        loadingLayout.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.setBackgroundColor(Color.WHITE);
    }

    private void updateHeader() {
        if (commentBean == null) {
            return;
        }
        // Worked example: replyCount 3 with a non-empty replyUserId gives a shown count of 4; with
        // an empty replyUserId it stays 3 and the inline reply is hidden.
        replyCount = commentBean.replyCount;
        if (TextUtils.isEmpty(commentBean.replyUserId)) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyCount++;
            replyLayout.setVisibility(View.VISIBLE);
        }
        // Reply text and time are set even when the inline reply is hidden.
        replyLayout.setReplyInfo(commentBean.replyContent, FormatUtil.formatTime(commentBean.replyTime));
        commentView.setData(commentBean);
        updateReplyCount(replyCount);
    }

    private void refreshAll() {
        updateHeader();
        // The header may be updated before the replies arrive, but the list state waits until they
        // have loaded.
        if (commentView == null || !replyLoaded) {
            return;
        }
        // The top line appears only when replies are listed and the inline reply is shown above
        // them.
        if (dataList.size() > 0 && !TextUtils.isEmpty(commentBean.replyUserId)) {
            recyclerView.setHasTopLine(true);
        }
        refreshReplyState();
    }

    private void updateReplyCount(int num) {
        // A zero count falls back to the number of loaded rows, so a count of 0 with 4 rows loaded
        // shows 4.
        if (num == 0 && dataList.size() > 0)
            num = dataList.size();
        replyCount = num;
        replyNumText.setText("" + num);
        replyContainer.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        noContentView.setVisibility(num > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadFail() {
        // Shows the failure view only after both requests have finished. This stops one failure
        // from showing it while the other request is still pending.
        if (!commentLoaded || !replyLoaded) {
            return;
        }
        super.onLoadFail();
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Unlike the reply requests, this request is executed directly rather than passed to
        // addRequest.
        new ProtocolSetCommentDetail(getContext(), commentId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData responseData = (ResponseData) data;
                commentBean = (EntityGameDetailCommentBean) responseData.data;
                commentLoaded = true;
                refreshAll();
                loadReplies();
            }

            @Override
            public void onFailure(int code, String msg) {
                commentLoaded = true;
                // This code closes the whole screen, showing the server message, instead of
                // showing the failure view.
                if (code == 10105) {
                    ToastUtils.showToast(activity, msg);
                    activity.finish();
                } else {
                    // Replies are never requested after a failed detail, so none are pending.
                    replyLoaded = true;
                    onLoadFail();
                }
            }
        }).execute();
    }

    private void loadReplies() {
        // The first page is always page 1 with 10 items, and page is set to 2 so that
        // loadNextIfNeeded continues from the next page.
        addRequest(new ProtocolSetCommentReplyList(getContext(), commentId, 1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData responseData = (ResponseData) data;
                replyLoaded = true;
                page = 2;
                // Clearing first makes a repeated load replace the rows instead of appending
                // duplicates.
                dataList.clear();
                dataList.addAll((Collection) responseData.data);
                adapter.notifyDataSetChanged();
                updateHasMoreData();
                refreshAll();
            }

            @Override
            public void onFailure(int code, String msg) {
                replyLoaded = true;
                onLoadFail();
            }
        }));
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        // Uses the page counter set by loadReplies and the base class's loadCallback.
        addRequest(new ProtocolSetCommentReplyList(getContext(), commentId, page, 10, loadCallback));
    }

    @Override
    protected boolean hasMore() {
        return false;
    }

    @Override
    public void onReplyAdded(CommunityCommentBean commentBean, EntityCommentReplyBean replyBean) {
        super.onReplyAdded(commentBean, replyBean);
        if (replyBean == null) {
            return;
        }

        // Counts up from the shown value rather than the server value, so a shown 4 becomes 5.
        updateReplyCount(replyCount + 1);
        clearReplyInput();
    }

    /**
     * Empties the reply box: the host reads a reply with no target user as "clear".
     */
    private void clearReplyInput() {
        if (replyListener != null) {
            replyListener.onReply(commentId, null, null);
        }
    }

    @Override
    protected boolean isAppReply() {
        return false;
    }

    /**
     * The header's no-content view shows while neither the list nor the count has a reply.
     */
    @Override
    protected void updateEmptyState(boolean empty) {
        if (noContentView != null) {
            // For example, an empty list with replyCount 2 keeps the no-content view hidden.
            noContentView.setVisibility(empty && replyCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected BaseItemDecoration createItemDecoration() {
        return new ReplyItemDecoration();
    }

    public class ReplyItemDecoration extends BaseDecorationListFragment<EntityCommentReplyBean>.DividerProvider {
        public ReplyItemDecoration() {
            super();
        }

        @Override
        public boolean isDividerHidden(int position, RecyclerView parent) {
            // At position 0 the divider shows only when the list has replies and either the
            // comment is still null or it carries an inline reply. In every other case it is
            // hidden.
            if (position == 0) {
                if (commentBean == null || !TextUtils.isEmpty(commentBean.replyUserId)) {
                    if (dataList.isEmpty()) {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                // With the footer on, the footer takes the last slot, so the last reply row is
                // count minus 2. For example, 12 items gives row 10.
                if (footerEnabled && position == parent.getAdapter().getItemCount() - 1 - 1) {
                    return true;
                } else if (!footerEnabled && position == parent.getAdapter().getItemCount() - 1) {
                    return true;
                }
            }
            return super.isDividerHidden(position, parent);
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        return "暂无回复";
    }

    @Override
    public void onVisibleChanged(boolean hidden) {

    }

    @Override
    public String getPageName() {
        return "SetCommentDetailFragment";
    }
}
