/*
 * Abstract base for a list of replies that lets the user answer any row in place. The list comes
 * from createRequest at 10 per page, and sits in a frame layout that also holds a ReplyFragment
 * added as a child in initView. Reply actions from ReplyToMeAdapter go through onReply to that
 * child and open the keyboard. isMyReply decides both which request is used and how the child is
 * set up. When the page becomes visible, two notifications are cancelled and the list reloads if
 * needRefresh is set.
 */
package com.garnorio.market.user.message;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.userreply.ReplyToMeAdapter;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.UserReplyBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.reply.ReplyFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.user.mine.MyReplyListRequest;
import com.garnorio.market.network.request.user.others.UserReplyListRequest;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyCommentAction;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 我收到的回复
 */
public abstract class UserReplyToMeFragment extends RecyclerListFragment<UserReplyBean> implements
        ReplyToMeAdapter.ReplyActionListener, ReplyCallback, ReplyCommentAction {
    /**
     * 是否需要刷新
     */
    private boolean needRefresh;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // Removes the horizontal divider drawable, then applies the divider height.
        recyclerView.setHorizontalDrawable(null);
        updateDividerHeight();
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // The fragment is both the click listener and the reply listener for each row; the reply
        // listener feeds the onReply methods below.
        ReplyToMeAdapter adapter = new ReplyToMeAdapter();
        adapter.setClickListener(this);
        adapter.setReplyListener(this);
        return adapter;
    }

    /**
     * 是否自己的
     */
    protected boolean isMyReply;

    public UserReplyToMeFragment setMyReply(boolean myReply) {
        // Returns this so the call can be chained.
        isMyReply = myReply;
        return this;
    }

    /**
     * 只显示回复的
     */
    protected boolean isRepliesOnly;

    public UserReplyToMeFragment setRepliesOnly(boolean repliesOnly) {
        // Returns this so the call can be chained.
        isRepliesOnly = repliesOnly;
        return this;
    }


    @Override
    protected void initView(View v) {
        // setMyReply has to be called before initView, because setApp and setCheckEtiquetteAnswer
        // copy isMyReply at this point.
        super.initView(v);

        // 回复
        replyListFragment = new ReplyFragment();
        // The callback routes the child's reply events back to this fragment.
        replyListFragment.setReplyCallback(this);
        replyListFragment.setHidePhoto(true);
        replyListFragment.setApp(isMyReply);
        replyListFragment.setCheckEtiquetteAnswer(isMyReply);
        // 添加回复的列表界面
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Added into the frame named by getContainerLayoutId, which subclasses can change. commit
        // is asynchronous, so replyListFragment exists at once but is attached later.
        fragmentTransaction.add(getContainerLayoutId(), replyListFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {
        super.initData();
        // Leaves 50dp, converted to pixels by DensityUtils, of padding at the bottom of the
        // refresh layout.
        refreshLayout.setPadding(0, 0, 0, DensityUtils.dip2px(mContext, 50.0F));
    }

    @Override
    protected void onAttached(Context context) {
        // A full load is starting here, so any pending refresh is dropped.
        needRefresh = false;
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

    protected BaseRequest createRequest(Context context, int page, NetworkCallback callback) {

        // My replies and other users' replies come from different request types; neither takes a
        // user id.
        if (isMyReply) {
            return new MyReplyListRequest(context, page, 10, callback);
        } else {
            return new UserReplyListRequest(context, page, 10, callback);
        }
    }

    /**
     * 回复列表组件
     */
    protected ReplyFragment replyListFragment;

    @Override
    protected int getRefreshLayoutId() {
        // The refresh layout and the reply container are separate ids inside
        // layout_recycleview_pull_frame.
        return R.id.layout_recycleview_pull;
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_msg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull_frame;
    }

    @Override
    public String getPageName() {
        return "UserReplyToMeFragment";
    }

    /**
     * Protected so a subclass can place the reply fragment elsewhere.
     */
    protected int getContainerLayoutId() {
        return R.id.layout_recycleview_pull_frame;
    }

    @Override
    public void onReply(String replyId, String userId, String nickName) {
        if (replyListFragment != null) {
            // Hands the reply target to the reply fragment, then raises the keyboard for typing.
            replyListFragment.onReply(replyId, userId, nickName);
        }
        replyListFragment.showKeyboard();
    }

    @Override
    public void onReply(String replyId, String userId, String nickName, String subjectId, String otherUserId, String otherUserName) {
        if (replyListFragment != null) {
            // For my own replies, the target user and subject are set on the reply fragment before
            // insertContent, and the reply names that other user, not me.
            if (isMyReply) {
                replyListFragment.setApp(isMyReply);
                EntityUserInfoBean userInfo = new EntityUserInfoBean();
                userInfo.userId = otherUserId;
                userInfo.userName = otherUserName;
                replyListFragment.setUserInfo(userInfo);
                replyListFragment.setSubjectId(subjectId);
                replyListFragment.onReply(replyId, otherUserId, otherUserName);
            } else {
                // A reply to someone else's comment goes straight to the given user and nickname.
                replyListFragment.onReply(replyId, userId, nickName);
            }
        }
        replyListFragment.showKeyboard();
    }

    @Override
    public ReplyUserSpan getReplyData() {
        // No reply target is provided from this fragment.
        return null;
    }

    @Override
    public boolean handleBackPressed() {
        if (replyListFragment != null && replyListFragment.handleBackPressed()) {
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onReplyComment(CommunityCommentBean communityCommentBean, EntityCommentReplyBean replyBean) {
        if (replyListFragment != null) {
            // Clears the photos held by the reply fragment when a comment reply is reported.
            replyListFragment.clearPhotos();
        }
    }

    @Override
    public boolean canReply() {
        // Replying is always allowed here.
        return true;
    }

    public void clearPushAndRefresh() {
        // 关闭评论相关通知
        NotificationHelper.cancelNotification(mContext, 3);
        NotificationHelper.cancelNotification(mContext, 4);
        // The notifications are cancelled on every call. The reload happens only when needRefresh
        // is true, and the flag is reset afterwards, so one flag gives one reload.
        if (!needRefresh) {
            return;
        }
        checkContext();
        // onHide runs before onRefresh, so the empty view is hidden before the reload starts.
        onHide();
        onRefresh();
        needRefresh = false;
    }

    public void checkContext() {
        if (mContext == null) return;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Each time the page becomes visible after its view exists, the notifications are
        // cancelled and any pending reload runs.
        if (visible && isViewCreated()) {
            clearPushAndRefresh();
        }
    }

}
