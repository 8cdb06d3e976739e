/*
 * Base list for the replies to one comment. It builds a ReplyAdapter set up by the subclass's
 * isAppReply and draws dividers that skip the last data row. Reply taps from rows are passed on to
 * an outside ReplyCallback set through setReplyListener. hasMoreData records whether the last
 * loaded page held exactly 10 items. A reply added locally is appended to the list only while
 * hasMoreData is false. refreshReplyState ties the empty state and the scroll listener to the list
 * size, and subclasses supply isAppReply and updateEmptyState.
 */
package com.garnorio.market.fragment.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.adapter.game.ReplyAdapter;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyListener;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.FooterView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 回复列表父类
 */
public abstract class CommentReplyBaseFragment extends BaseDecorationListFragment<EntityCommentReplyBean> implements ReplyListener, ReplyCallback {


    /**
     * Receives the onReply calls that rows report to this fragment; while it is null or fails the
     * ValidityUtils check, those calls are dropped.
     */
    protected ReplyCallback replyListener;

    protected ReplyAdapter replyAdapter;

    /**
     * True when the most recent page or list held exactly 10 items. It is false before any load.
     */
    private boolean hasMoreData = false;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        FooterView footerView = this.footerView;
        recyclerView.setHasTopLine(false);
        recyclerView.setHasBottomLine(false);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // The adapter reports reply taps back to this fragment, whose onReply then forwards them
        // to replyListener.
        replyAdapter = new ReplyAdapter().setReplyCallback(this).setAppReply(isAppReply());
        return replyAdapter;
    }

    @Override
    protected BaseItemDecoration createItemDecoration() {
        return new ReplyItemDecoration();
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
    }

    @Override
    public void onReplyAdded(CommunityCommentBean communityCommentBean, EntityCommentReplyBean entityCommentReplyBean) {
        if (entityCommentReplyBean != null) {
            // The reply is appended only when no further page is expected; otherwise the list is
            // still refreshed but stays the same length.
            if(!hasMoreData){
                EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
                // A reply with no user icon gets the icon, flagExpireTime and v_reason of the
                // signed-in session user copied into its own user bean.
                if(TextUtils.isEmpty(entityCommentReplyBean.getEntityUserInfoBean().userIcon)){
                    entityCommentReplyBean.getEntityUserInfoBean().userIcon = userInfoBean.userIcon;
                    entityCommentReplyBean.getEntityUserInfoBean().flagExpireTime = userInfoBean.flagExpireTime;
                    entityCommentReplyBean.getEntityUserInfoBean().v_reason = userInfoBean.v_reason;
                }
                // Inserting at dataList.size() puts the reply last, below every loaded reply.
                int insertIndex = dataList.size();
                dataList.add(insertIndex, entityCommentReplyBean);
            }
            onHide();
            adapter.notifyDataSetChanged();
            refreshReplyState();
        }
    }

    @Override
    public void onReply(String commentId, String userId, String userName) {
        if (ValidityUtils.isValid(replyListener)) {
            replyListener.onReply(commentId, userId, userName);
        }
    }

    protected void updateHasMoreData(){
        // Checks the whole list size, not the last page: 10 items gives true, while 7 or 20 give
        // false.
        hasMoreData = dataList.size() == 10;
    }

    @Override
    protected void appendList(List<EntityCommentReplyBean> data) {
        super.appendList(data);
        // Checks only the page just appended: a 10-item page gives true, and a 4-item page gives
        // false.
        hasMoreData = data.size() == 10;
    }

    public void setReplyListener(ReplyCallback replyListener) {
        this.replyListener = replyListener;
    }

    protected void refreshReplyState() {
        onHide();
        updateEmptyState(dataList.isEmpty());
        // The scroll listener is attached only when the list holds exactly 10 items.
        attachScrollListener(dataList.size() == 10);
    }

    protected abstract boolean isAppReply();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_detail;
    }

    /**
     * refreshReplyState passes dataList.isEmpty() as this argument.
     */
    protected abstract void updateEmptyState(boolean hasMoreData);

    public class ReplyItemDecoration extends BaseDecorationListFragment<EntityCommentReplyBean>.DividerProvider {

        @Override
        public boolean isDividerHidden(int position, RecyclerView parent) {
            // With a footer the last data row is at getItemCount() - 2, and without one it is at
            // getItemCount() - 1. For example, 12 items with a footer hide the divider of position
            // 10.
            if (footerEnabled && position == parent.getAdapter().getItemCount() - 2) {
                return true;
            } else if (!footerEnabled && position == parent.getAdapter().getItemCount() - 1) {
                return true;
            }
            return super.isDividerHidden(position, parent);
        }
    }
}
