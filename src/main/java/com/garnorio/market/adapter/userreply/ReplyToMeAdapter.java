/*
 * Binds UserReplyBean items into rows of one layout. Each row shows the replying user's info and
 * time, the reply text, the community section or game it belongs to, the quoted source with a red
 * label, an optional thumbnail strip and a reply button. Both view types produce a
 * ReplyToMeImageHolder, whose bindData runs the base binding and then the image pass. The hosting
 * screen supplies two optional callbacks through setters: ReplyCallback for community replies and
 * ReplyActionListener for game comments. The reply button picks one by whether plate is set. Taps
 * on the row, the reply text and the quoted text all go to openDetail.
 */
package com.garnorio.market.adapter.userreply;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.UserReplyBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.community.CommunitySubjectUserInfoLayout;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 类描述：回复我的adapter
 */
public class ReplyToMeAdapter extends BaseRecyclerAdapter<UserReplyBean> {

    /**
     * Used for items with a plate; may stay null, in which case the reply button does nothing for
     * those items.
     */
    private ReplyCallback clickListener;
    /**
     * Used for items without a plate; also optional, and skipped when the item lacks user or
     * targetUser.
     */
    private ReplyActionListener replyListener;

    public void setClickListener(ReplyCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setReplyListener(ReplyActionListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public BaseViewHolder<UserReplyBean> onCreateViewHolder(View itemView,
                                                            int viewType) {
        // Both cases build the image holder; it hides the image strip itself when there is nothing
        // to show.
        switch (viewType) {
            case 1:// 带图片内容的回帖
                return new ReplyToMeImageHolder(itemView, this);
            default:// 不带图片内容的回帖
                return new ReplyToMeImageHolder(itemView, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for items without media files, 1 otherwise; mediaFiles must not be null.
        UserReplyBean bean = dataList.get(position);
        if (bean.mediaFiles.isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_user_reply_to_me_item;
    }

    /**
     * Views are looked up once in the constructor and refilled in bindData each time the holder is
     * recycled.
     */
    private class ReplyToMeHolder extends BaseViewHolder<UserReplyBean> {

        CommunitySubjectUserInfoLayout userInfoLayout;
        PostContentView contentView;
        TextView replyBtn;
        TextView nameText;
        PostContentView fromView;
        ImageView iconView;

        public ReplyToMeHolder(View itemView,
                               RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            userInfoLayout = (CommunitySubjectUserInfoLayout) findView(R.id.layout_subject_item_customer);
            contentView = (PostContentView) findView(R.id.fragment_user_reply_item_content);
            replyBtn = (TextView) findView(R.id.fragment_user_reply_to_me_item_info_btn);
            nameText = (TextView) findView(R.id.fragment_user_reply_to_me_item_info_name);
            fromView = (PostContentView) findView(R.id.fragment_user_reply_item_from);
            iconView = (ImageView) findView(R.id.fragment_user_reply_to_me_item_info_icon);
        }

        @Override
        public void bindData(final UserReplyBean item, int position) {
            super.bindData(item, position);
            // Computed once and captured by the click listeners below. They pass isSubjectComment
            // && deleted, so openDetail blocks only a deleted subject_comment.
            final boolean isSubjectComment = "subject_comment".equals(item.type);
            String timeText = FormatUtil.formatTime(item.time);
            // The first argument is passed as an empty string; the user and the formatted time go
            // into the shared user-info layout.
            userInfoLayout.setCommunitySubjectUserInfo("", item.user, timeText);
            // Rebuilt into the bean's own builder only while mParsed is false; clearing first
            // stops a second bind from appending the text again. A deleted reply shows the
            // placeholder string instead of its content.
            if (!item.postContent.mParsed) {
                item.postContent.mBuilder.clear();
                if (item.contentDeleted) {
                    item.postContent.mBuilder.append(getString(R.string.text_community_reply_del));
                } else {
                    item.postContent.mBuilder.append(item.postContent.content);
                }
            }
            contentView.setContent(item.postContent, false);
            // Tapping the reply text opens the same detail as tapping the row.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(isSubjectComment && item.deleted, item);
                }
            });

            // 标题和图标
            if (item.plate != null) {
                // 来自社区版块
                iconView.setVisibility(View.GONE);
                ((View) nameText.getParent()).setOnClickListener(null);
                ((View) nameText.getParent()).setClickable(false);
                // In community rows only the name is a tap target, and it opens the section page.
                // The parent's listener is cleared first because a recycled holder may still hold
                // the game-row listener from the else branch.
                nameText.setText(item.plate.sectionName);
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommunityModuleUtils.startCommunityPlateDetailActivity(v.getContext(), item.plate, 0);
                    }
                });
            } else {
                // Game rows load the icon, and the name's parent opens the game detail. The name's
                // own listener is dropped and it is made non-clickable, so taps reach the parent.
                iconView.setVisibility(View.VISIBLE);
                // 来自游戏动态
                ImageDisplayHelper.displayImage(item.gameIcon, iconView, ImageDisplayHelper.createGameIconOptions());
                nameText.setText(item.gameName);
                nameText.setOnClickListener(null);
                nameText.setClickable(false);
                ((View) nameText.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameModuleUtils.startGameDetailActivity(v.getContext(), item.gameName, item.gameId);
                    }
                });
            }

            // The quoted line starts with a label colored common_basic_red over the label's full
            // length. For subject_comment the label is "原贴：" followed by subjectText. For other
            // types it is "回复我的：" followed by subjectContent.content. Deleted items get the
            // post-deleted or reply-deleted string instead.
            if (!item.subjectContent.mParsed) {
                item.subjectContent.mBuilder.clear();
                if ("subject_comment".equals(item.type)) {
                    if (item.deleted) {
                        item.subjectContent.mBuilder.append(getString(R.string.text_community_post_del));
                    } else {
                        SpannableStringBuilder span = new SpannableStringBuilder();
                        span.append("原贴：");
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_basic_red)),
                                0, span.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        item.subjectContent.mBuilder.append(span);
                        item.subjectContent.mBuilder.append(item.subjectText);
                    }
                } else {
                    if (item.deleted) {
                        item.subjectContent.mBuilder.append(getString(R.string.text_community_reply_del));
                    } else {
                        SpannableStringBuilder span = new SpannableStringBuilder();
                        span.append("回复我的：");
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_basic_red)),
                                0, span.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        item.subjectContent.mBuilder.append(span);
                        item.subjectContent.mBuilder.append(item.subjectContent.content);
                    }
                }
            }
            // Tapping the quoted text also opens the detail, with the same deleted check as the
            // row.
            fromView.setContent(item.subjectContent, false);
            fromView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(isSubjectComment && item.deleted, item);
                }
            });

            replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any deleted item blocks replying, whatever its type; openDetail, by
                    // contrast, blocks only deleted subject_comment items.
                    if (item.deleted) {
                        // 回复已经被删除了，不能回复啊
                        ToastUtils.showToast(v.getContext(), R.string.toast_reply_has_been_del);
                        return;
                    }
                    // Community replies pass only the reply id and the replying user; item.user
                    // must be non-null on this path.
                    if (item.plate != null) {// 社区评论
                        if (ReplyToMeAdapter.this.clickListener != null) {
                            ReplyToMeAdapter.this.clickListener.onReply(item.replyId, item.user.userId, item.user.displayName);
                        }
                    } else {// 游戏评论
                        // Game replies pass six values: the reply id and replier as the comment,
                        // sourceId as the topic, and targetUser as the reply target. The call is
                        // skipped without notice when the listener, user or targetUser is null.
                        if (replyListener != null && item.user != null && item.targetUser != null) {
                            replyListener.onReply(
                                    item.replyId, item.user.userId, item.user.displayName,
                                    item.sourceId, item.targetUser.userId, item.targetUser.displayName);
                        }
                    }
                }
            });
            // The whole row also opens the detail; all listeners are reassigned on each bind so
            // they capture the current item rather than one bound earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(isSubjectComment && item.deleted, item);
                }
            });
        }

        /**
         * 打开详情
         *
         * @param deleted
         * @param item
         */
        private void openDetail(boolean deleted, UserReplyBean item) {
            // deleted is true only for a deleted subject_comment; a deleted reply of any other
            // type still opens its detail.
            if (deleted) {
                // 帖子被删除了，无法打开回复详情
                ToastUtils.showToast(getContext(), R.string.toast_subject_has_been_del);
            } else {
                // 回复源被删除了，也可以打开
                if (item.plate != null) {
                    // 社区
                    CommunityModuleUtils.startCommunitySubjectDetailActivity(getContext(), item.subjectText, item.subjectId);
                } else {
                    // 游戏评论
                    EntityGameDetailCommentBean entityCommentBean = new EntityGameDetailCommentBean();
                    // The game comment screen receives just the reply id and the replying user's
                    // id and name; item.user must be non-null here.
                    entityCommentBean.id = item.replyId;
                    entityCommentBean.userId = item.user.userId;
                    entityCommentBean.userName = item.user.displayName;
                    GameModuleUtils.startGameCommentDetailActivity(getContext(), entityCommentBean);
                }
            }
        }
    }

    /**
     * Adds the thumbnail strip after the base binding has set the text and listeners.
     */
    private class ReplyToMeImageHolder extends ReplyToMeHolder {
        ViewGroup imageContainer;

        public ReplyToMeImageHolder(View itemView,
                                    RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            imageContainer = (ViewGroup) findView(R.id.layout_subject_item_imgs);
        }

        @Override
        public void bindData(UserReplyBean entity, int position) {
            super.bindData(entity, position);
            List<EntityMediaFileItemBean> imgs = entity.mediaFiles;
            int imgsSize = imgs.size();
            // Only subject_comment items with media show the strip; others hide it even when
            // mediaFiles is non-empty.
            if (imgs.isEmpty() || !"subject_comment".equals(entity.type)) {
                imageContainer.setVisibility(View.GONE);
            } else {
                imageContainer.setVisibility(View.VISIBLE);
                // Child ImageViews are filled in order. Extra children become INVISIBLE and keep
                // their space, and images beyond the child count are not shown. Example: 3
                // children and 1 image show child 0 and leave children 1 and 2 invisible.
                for (int i = 0; i < imageContainer.getChildCount(); i++) {
                    ImageView imageView = (ImageView) imageContainer.getChildAt(i);
                    if (i >= imgsSize) {
                        imageView.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    imageView.setVisibility(View.VISIBLE);
                    EntityMediaFileItemBean imgItem = imgs.get(i);
                    ImageDisplayHelper.displayImage(imgItem.url, imageView, ImageDisplayHelper.createPlaceholderOptions());
                }
            }
        }
    }

    /**
     * Reply callback for game comments. The first three values identify the comment being answered
     * and its author, topicId carries the item's sourceId, and the last two carry the targetUser's
     * id and name.
     */
    public interface ReplyActionListener {
        void onReply(String commentId, String commentUid, String commentName,
                     String topicId, String replyUid, String replyName);
    }

}
