/*
 * Lists replies under a comment or a post, and an EmptyBean element is drawn as a footer with view
 * type Integer.MAX_VALUE. The setters return the adapter so calls can be chained for lzId, the
 * app-reply and comment-set flags, and a ReplyCallback. Those flags decide the report tag, when a
 * "回复 name：" prefix is added to the content, and which id is passed when the user replies. Tapping
 * a row starts a reply through the callback unless the reply was written by the logged-in user.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.garnorio.market.bean.EmptyBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.dialog.ReportHelper;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.community.CommunitySubjectUserInfoLayout;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

public class ReplyAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * 帖子楼主id
     */
    private String lzId;

    /**
     * 是否为应用的回复列表
     */
    private boolean isAppReply;

    /**
     * 是否为评论集的回复列表
     */
    private boolean isCommentSet;

    private ReplyCallback replyCallback;

    public ReplyAdapter setReplyCallback(ReplyCallback callback) {
        this.replyCallback = callback;
        return this;
    }

    public ReplyAdapter setAppReply(boolean appReply) {
        isAppReply = appReply;
        return this;
    }

    public ReplyAdapter setCommentSet(boolean commentSet) {
        isCommentSet = commentSet;
        return this;
    }

    public ReplyAdapter setLzId(String lzId) {
        this.lzId = lzId;
        // Each call logs the new lzId.
        LogUtils.log(new Object[]{"mLzId", this.lzId});
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EmptyBean) {
            // EmptyBean elements become the footer, the same way as in the comment list.
            return Integer.MAX_VALUE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder<Object> onCreateViewHolder(View view, int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            return new SimpleViewHolder(view, this);
        }
        return new ReplyHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            return R.layout.layout_listview_bottom_view;
        }
        return R.layout.fragment_comment_reply_item;
    }

    private class ReplyHolder extends BaseViewHolder<Object> {

        private CommunitySubjectUserInfoLayout userInfoLayout;

        private PostContentView contentView;

        public ReplyHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            userInfoLayout = (CommunitySubjectUserInfoLayout) findView(R.id.layout_subject_item_customer);
            contentView = (PostContentView) findView(R.id.fragment_comment_reply_item_content);
        }

        @Override
        public void bindData(Object bean, int position) {
            super.bindData(bean, position);
            // Non-reply elements skip binding and keep whatever content the holder showed before.
            if (!(bean instanceof EntityCommentReplyBean)) {
                return;
            }
            final EntityCommentReplyBean reply = (EntityCommentReplyBean) bean;
            userInfoLayout.setCommunitySubjectUserInfo(reply.createUserId, reply.getEntityUserInfoBean(),
                    FormatUtil.formatTime(reply.createTime));
            userInfoLayout.setOnReportClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAppReply takes priority over isCommentSet, and with neither flag set the
                    // tag stays comment_reply.
                    String contentTag = "comment_reply";
                    if (isAppReply) {
                        contentTag = "comment_app_reply";
                    } else if (isCommentSet) {
                        contentTag = "comment_set";
                    }
                    ReportHelper.showReportDialog(getContext(), contentTag, reply.replyId, reply.replyContent);
                }
            });

            // Nothing in this method sets mParsed, so while it stays false the builder is rebuilt
            // on every bind. Clearing it first stops the prefix and content from being appended
            // twice.
            if (!reply.replyContent.mParsed) {
                // 当前没有解析过，则进行模拟的解析，增加一些其他的拼接
                reply.replyContent.mBuilder.clear();
                SpannableStringBuilder builder = reply.replyContent.mBuilder;
                if (!TextUtils.isEmpty(reply.replyToUserId)) {
                    SpannableString replyToString = new SpannableString("回复 ");
                    // For app replies and comment sets, the prefix appears only when parentReplyId
                    // is set. Otherwise it appears unless the target user is the post's lzId; for
                    // example, a reply to lzId shows plain content.
                    if (isAppReply || isCommentSet) {
                        if (!TextUtils.isEmpty(reply.parentReplyId)) {
                            builder.append(replyToString);
                            builder.append(reply.replyToUserName);
                            builder.append("：");
                        }
                    } else {
                        LogUtils.log(new Object[]{reply.replyToUserId, lzId});
                        // replyToUserId is non-empty here, so a null lzId never matches and the
                        // prefix is added.
                        if (!reply.replyToUserId.equals(lzId)) {
                            builder.append(replyToString);
                            builder.append(reply.replyToUserName);
                            builder.append("：");
                        }
                    }
                }
                reply.replyContent.mBuilder.append(reply.replyContent.content);
            }
            contentView.setContent(reply.replyContent, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing without a callback. If the creator equals the session's
                    // login user id, a toast is shown and no reply is started.
                    if (replyCallback != null) {
                        final String userId = UserSessionManager.getInstance().getLoginUserId();
                        // A null login id does not match, so a logged-out user goes on to the
                        // reply branch.
                        if (reply.createUserId.equals(userId)) {
                            ToastUtils.showToast(getContext(), "无法回复自己哦~");
                        } else {
                            // App replies and comment sets pass replyId, while plain comment
                            // replies pass commentId; each case also passes the author's id and
                            // name.
                            if (isAppReply) {
                                replyCallback.onReply(reply.replyId,
                                        reply.createUserId, reply.createUserName);
                            } else if (isCommentSet) {
                                replyCallback.onReply(reply.replyId,
                                        reply.createUserId, reply.createUserName);
                            } else {
                                replyCallback.onReply(reply.commentId,
                                        reply.createUserId, reply.createUserName);
                            }
                        }
                    }
                }
            });
        }
    }
}
