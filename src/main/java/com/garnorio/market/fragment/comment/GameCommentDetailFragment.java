/*
 * Shows one game comment with its replies. onAttached requests the comment by commentId, and only
 * after that succeeds does loadReplies request the first page of 10 replies. Later pages come
 * through loadNextIfNeeded using the shared page counter. The header (comment, game icon, name and
 * rating, reply count, and an optional reply shown in ccReplyLayout) is built once in
 * onRecyclerViewReady and refilled by bindHeader each time refreshContent runs. commentLoaded and
 * replyLoaded hold back the failure view until both requests have ended. setCommentId must be
 * called before the fragment attaches.
 */
package com.garnorio.market.fragment.comment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.comment.ProtocolGameCommentDetail;
import com.garnorio.market.network.protocol.game.comment.ProtocolGameCommentReplyList;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.CustomRatingBar;
import com.garnorio.market.widget.game.comment.GameCommentDetailCCReplyLayout;
import com.garnorio.market.widget.game.comment.GameCommentView;
import com.yxxinglin.xzid5411.R;

import java.util.Collection;

/**
 * 游戏评价回复界面
 */

public class GameCommentDetailFragment extends CommentReplyBaseFragment {

    private View headerView;
    private GameCommentView commentView;
    private TextView replyNumView;
    private View replyLayout;
    private ImageView appIconView;
    private TextView appNameView;
    private CustomRatingBar appRatingBar;
    private TextView appStarNumView;
    private View noContentView;
    /**
     * Shown only when the comment has a non-empty replyUserId, and in that case it adds one to the
     * header's reply count.
     */
    private GameCommentDetailCCReplyLayout ccReplyLayout;

    // 评论实体类
    private EntityGameDetailCommentBean commentBean;
    // 回复数量
    private int replyCount;
    // 评论内容是否读取完成
    private boolean commentLoaded;
    // 回复数据是否读取完成
    private boolean replyLoaded;

    /**
     * Sent with the comment request and with every reply-page request.
     */
    private String commentId;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Built and looked up once. The header stays empty until bindHeader runs with a loaded
        // commentBean.
        headerView = inflater.inflate(R.layout.fragment_game_comment_detail_header, null);
        commentView = (GameCommentView) headerView.findViewById(R.id.fragment_game_comment_detail_header_gcv);
        commentView.setIsCommentDetail(true);
        // The comment view receives replyListener as it is at this moment, so a listener set with
        // setReplyListener after this point does not reach the header.
        commentView.setAction(replyListener);
        recyclerView.addHeaderView(headerView);
        noContentView = headerView.findViewById(R.id.fragment_game_comment_detail_header_no_content);
        replyNumView = (TextView) headerView.findViewById(R.id.fragment_game_comment_detail_header_reply_num);
        replyLayout = headerView.findViewById(R.id.fragment_game_comment_detail_header_reply_layout);
        appIconView = (ImageView) headerView.findViewById(R.id.fragment_game_comment_detail_header_app_icon);
        appNameView = (TextView) headerView.findViewById(R.id.fragment_game_comment_detail_header_app_name);
        appStarNumView = (TextView) headerView.findViewById(R.id.fragment_game_comment_detail_header_app_star_num);
        appRatingBar = (CustomRatingBar) headerView.findViewById(R.id.fragment_game_comment_detail_header_app_star_rating);
        ccReplyLayout = (GameCommentDetailCCReplyLayout) headerView.findViewById(R.id.layout_game_comment_detail_cc_reply);
        // 星级评分
        appRatingBar.setNormalStar(getResources().getDrawable(R.drawable.lion_icon_game_stars_yellow_light));
        appRatingBar.setSelectStar(getResources().getDrawable(R.drawable.lion_icon_game_stars_white));
        // The rating bar only displays the comment's star value and takes no input.
        appRatingBar.setIsIndicator(true);
        ((View) appIconView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentBean != null) {
                    GameModuleUtils.startGameDetailActivity(getContext(), commentBean.appTitle, commentBean.appId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadingLayout.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        rootView.setBackgroundColor(Color.WHITE);
    }

    private void bindHeader() {
        if (commentBean != null) {
            commentView.setData(commentBean);
            // For example, a server replyCount of 3 with a non-empty replyUserId shows 4, because
            // the reply in ccReplyLayout is counted too.
            replyCount = commentBean.replyCount;
            if (TextUtils.isEmpty(commentBean.replyUserId)) {
                ccReplyLayout.setVisibility(View.GONE);
            } else {
                replyCount++;
                ccReplyLayout.setVisibility(View.VISIBLE);
            }
            // The reply text and time are set even when the layout is hidden.
            ccReplyLayout.setReplyInfo(commentBean.replyContent, FormatUtil.formatTime(commentBean.replyTime));
            // 设置应用相关信息
            ImageDisplayHelper.displayImage(commentBean.appIcon, appIconView,
                    ImageDisplayHelper.createGameIconOptions());
            appNameView.setText(commentBean.appTitle);
            appRatingBar.setRating(Float.valueOf(String.valueOf(commentBean.star)));
            // The star value is shown with one decimal, so 4 appears as "4.0".
            appStarNumView.setText(String.format("%.1f", Float.valueOf(commentBean.star)));
            setReplyCount(replyCount);
        }
    }

    /**
     * Runs after the comment loads and again after the first reply page loads. The header is
     * rebound both times, but the list state is refreshed only once replies have arrived.
     */
    private void refreshContent() {
        bindHeader();
        if (commentView != null && replyLoaded) {
            // The top line is drawn only when replies exist and a reply is also shown in
            // ccReplyLayout above them.
            if (dataList.size() > 0 && !TextUtils.isEmpty(commentBean.replyUserId)) {
                recyclerView.setHasTopLine(true);
            }
            refreshReplyState();
        }
    }

    private void setReplyCount(int replyCount) {
        // A zero count from the server is replaced by the loaded list size. For example, 0 with 4
        // loaded replies shows 4.
        if (replyCount == 0 && dataList.size() > 0) {
            replyCount = dataList.size();
        }
        this.replyCount = replyCount;
        replyNumView.setText(replyCount + "");
        // The count row and the no-content view are always shown in opposite states.
        replyLayout.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        noContentView.setVisibility(replyCount <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFail() {
        // Both flags are also set on failure. The failure view waits until both requests have ended, so
        // one failure does not show it while the other is still pending.
        if (commentLoaded && replyLoaded) {
            super.onLoadFail();
        }
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        UserSessionManager.getInstance().getUserInfo();
        ProtocolGameCommentDetail commentInfoProtocol = new ProtocolGameCommentDetail(getContext(),
                commentId, new NetworkCallback() {

            @Override
            public void onSuccess(Object responseObject) {
                ResponseData responseData = (ResponseData) responseObject;
                // Assumes the response data is an EntityGameDetailCommentBean.
                commentBean = (EntityGameDetailCommentBean) responseData.data;
                commentLoaded = true;
                refreshContent();
                // The header is bound before replies are requested, so at first it shows the
                // comment with an empty reply list.
                loadReplies();
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                commentLoaded = true;
                // This response code shows the server message and closes the page instead of
                // showing the failure view.
                if (responseCode == 10105) {
                    // 显示消息
                    ToastUtils.showToast(activity, responseMsg);
                    // 关闭界面
                    activity.finish();
                } else {
                    // Replies are never requested without the comment, so that request has ended too.
                    replyLoaded = true;
                    onLoadFail();
                }
            }
        });
        commentInfoProtocol.execute();
    }

    private void loadReplies() {
        // 创建请求
        ProtocolGameCommentReplyList protocol = new ProtocolGameCommentReplyList(getContext(), commentId,
                1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                ResponseData responseData = (ResponseData) responseObject;
                replyLoaded = true;
                // loadNextIfNeeded continues from page 2.
                page = 2;
                // Replaces, rather than extends, any list already held, so the first page is never
                // added twice.
                dataList.clear();
                dataList.addAll((Collection) responseData.data);
                adapter.notifyDataSetChanged();
                // After a full first page of 10 replies, hasMoreData is true and onReplyAdded
                // stops appending local replies.
                updateHasMoreData();
                refreshContent();
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                replyLoaded = true;
                onLoadFail();
            }
        });
        addRequest(protocol);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        // Requests the page held in the shared counter with the base class's loadCallback, again
        // 10 per page.
        ProtocolGameCommentReplyList protocol = new ProtocolGameCommentReplyList(
                getContext(), commentId, page, 10, loadCallback);
        addRequest(protocol);
    }

    @Override
    public void onReplyAdded(CommunityCommentBean communityCommentBean, EntityCommentReplyBean entityCommentReplyBean) {
        // The base method may append the reply, and then the header count goes up by one, for
        // example from 4 to 5. The count rises even when the reply was not appended because more
        // pages remain.
        super.onReplyAdded(communityCommentBean, entityCommentReplyBean);
        if (entityCommentReplyBean != null) {
            // 添加回复之后
            int replyCount = this.replyCount + 1;
            setReplyCount(replyCount);
            onHide();
        }
    }

    @Override
    protected boolean isAppReply() {
        return true;
    }

    @Override
    protected BaseItemDecoration createItemDecoration() {
        return new CommentDetailDecoration();
    }

    @Override
    protected CharSequence getEmptyText() {
        return "暂无回复";
    }

    @Override
    protected void updateEmptyState(boolean hasMoreData) {
        // do nothing
    }

    public class CommentDetailDecoration extends BaseDecorationListFragment<EntityCommentReplyBean>.DividerProvider {

        @Override
        public boolean isDividerHidden(int position, RecyclerView parent) {
            // Position 0 is the first row. Its divider is hidden when no reply is shown in
            // ccReplyLayout, or when no replies are loaded.
            if (position == 0) {
                if (commentBean != null && TextUtils.isEmpty(commentBean.replyUserId)) {
                    return true;
                } else if (dataList.isEmpty()) {
                    return true;
                }
            } else {
                // Same rule as the base decoration: the last data row has no divider, and with a
                // footer that row is one above the footer.
                if (footerEnabled && position == parent.getAdapter().getItemCount() - 2) {
                    return true;
                } else if (!footerEnabled && position == parent.getAdapter().getItemCount() - 1) {
                    return true;
                }
            }
            return super.isDividerHidden(position, parent);
        }
    }


    @Override
    public String getPageName() {
        return "GameCommentDetailFragment";
    }
}
