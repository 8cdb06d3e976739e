/*
 * Binds UserReplyBean items into rows of one layout. Each row shows the reply text, the community
 * section or game it came from, the text it answered and a formatted time, plus a thumbnail strip
 * for subject_comment items that have media. getItemViewType splits items by whether mediaFiles is
 * empty, but onCreateViewHolder builds a ReplyByMeImageHolder for both types. So each row runs
 * ReplyByMeHolder.bindData first and then the image pass. bindData writes the rendered text into
 * the bean's own postContent and subjectContent builders, so that state travels with the bean
 * between binds. Taps go through openDetail, which picks a community subject screen or a game
 * comment screen by whether plate is set.
 */
package com.garnorio.market.adapter.userreply;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 类描述：我评论的adapter
 */
public class ReplyByMeAdapter extends BaseRecyclerAdapter<UserReplyBean> {

    @Override
    public BaseViewHolder<UserReplyBean> onCreateViewHolder(View itemView,
                                                            int viewType) {
        // Both cases return the image holder, so the view type only separates RecyclerView's
        // recycling pools; the holder hides the image strip itself when there is nothing to show.
        switch (viewType) {
            case 1:// 带图片内容的回帖
                return new ReplyByMeImageHolder(itemView, this);
            default:// 不带图片内容的回帖
                return new ReplyByMeImageHolder(itemView, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 when the item has no media files, 1 otherwise; mediaFiles must be non-null here
        // because isEmpty is called on it directly.
        UserReplyBean bean = dataList.get(position);
        if (bean.mediaFiles.isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Both view types inflate the same layout.
        return R.layout.fragment_user_reply_by_me_item;
    }

    /**
     * Finds its child views once in the constructor, then bindData refills them for each item the
     * RecyclerView recycles into it.
     */
    private class ReplyByMeHolder extends BaseViewHolder<UserReplyBean> {
        PostContentView content;
        TextView nameText;
        PostContentView fromView;
        TextView timeText;
        TextView btnText;
        ImageView iconView;

        public ReplyByMeHolder(View itemView,
                               RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            content = (PostContentView) findView(R.id.fragment_user_reply_item_content);
            nameText = (TextView) findView(R.id.fragment_user_reply_by_me_item_info_name);
            fromView = (PostContentView) findView(R.id.fragment_user_reply_item_from);
            timeText = (TextView) findView(R.id.fragment_user_reply_by_me_item_info_time);
            btnText = (TextView) findView(R.id.fragment_user_reply_by_me_item_info_btn);
            iconView = (ImageView) findView(R.id.fragment_user_reply_by_me_item_info_icon);
        }

        @Override
        public void bindData(final UserReplyBean item, int position) {
            super.bindData(item, position);
            // The reply body is rebuilt in the bean's builder only while mParsed is false;
            // clearing first keeps text from an earlier bind from being appended a second time. A
            // deleted reply shows the placeholder string in place of its content.
            if (!item.postContent.mParsed) {
                item.postContent.mBuilder.clear();
                if (item.contentDeleted) {
                    item.postContent.mBuilder.append(getString(R.string.text_community_reply_del));
                } else {
                    item.postContent.mBuilder.append(item.postContent.content);
                }
            }
            content.setContent(item.postContent, false);

            // 标题和图标
            if (item.plate != null) {
                // Community section rows show no game icon, and only the name text is clickable.
                // The parent's listener is cleared because a recycled holder may still carry the
                // game-row listener set in the else branch.
                iconView.setVisibility(View.GONE);
                // 来自社区版块
                nameText.setText(item.plate.sectionName);
                ((View) nameText.getParent()).setOnClickListener(null);
                ((View) nameText.getParent()).setClickable(false);
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommunityModuleUtils.startCommunityPlateDetailActivity(v.getContext(), item.plate, 0);
                    }
                });
            } else {
                // Game rows show the icon, and the name's parent is the tap target. The name's own
                // listener from an earlier community bind is removed and it is made non-clickable,
                // so taps reach the parent.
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

            // The quoted source line depends on type. For subject_comment it is the prefix "原贴："
            // plus subjectText, or the post-deleted string. For any other type it is "回复", the
            // target user's name plus "的" when present, "：" and then subjectContent.content, or
            // the reply-deleted string. Example: a targetUser named Ann gives "回复Ann的：" followed
            // by the content.
            if (!item.subjectContent.mParsed) {
                item.subjectContent.mBuilder.clear();
                if ("subject_comment".equals(item.type)) {
                    if (item.deleted) {
                        item.subjectContent.mBuilder.append(getString(R.string.text_community_post_del));
                    } else {
                        SpannableString span = new SpannableString("原贴：");
                        item.subjectContent.mBuilder.append(span);
                        item.subjectContent.mBuilder.append(item.subjectText);
                    }
                } else {
                    if (item.deleted) {
                        item.subjectContent.mBuilder.append(getString(R.string.text_community_reply_del));
                    } else {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        spanBuilder.append("回复");
                        if (item.targetUser != null && !TextUtils.isEmpty(item.targetUser.displayName)) {
                            spanBuilder.append(item.targetUser.displayName + "的");
                        }
                        spanBuilder.append("：");
                        item.subjectContent.mBuilder.append(spanBuilder);
                        item.subjectContent.mBuilder.append(item.subjectContent.content);
                    }
                }
            }
            fromView.setContent(item.subjectContent, false);
            // time is passed unchanged to FormatUtil.formatTime, which decides its unit and output
            // format.
            timeText.setText(FormatUtil.formatTime(item.time));
            // The whole row opens the detail screen; the listener is replaced on every bind so
            // that it captures the current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(item);
                }
            });
        }

        /**
         * 打开详情
         *
         * @param item
         */
        private void openDetail(UserReplyBean item) {
            // Only a deleted subject_comment is blocked with a toast; a deleted item of any other
            // type still opens its detail.
            if ("subject_comment".equals(item.type) && item.deleted) {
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
                    // The game comment screen gets a bean that carries only the reply id and the
                    // replying user's id and name; item.user must be non-null on this path.
                    entityCommentBean.id = item.replyId;
                    entityCommentBean.userId = item.user.userId;
                    entityCommentBean.userName = item.user.displayName;
                    GameModuleUtils.startGameCommentDetailActivity(getContext(), entityCommentBean);
                }
            }
        }

    }

    /**
     * Adds the thumbnail strip on top of the base binding; super.bindData runs first so that the
     * text and listeners are set before the images.
     */
    private class ReplyByMeImageHolder extends ReplyByMeHolder {
        ViewGroup imageContainer;

        public ReplyByMeImageHolder(View itemView,
                                    RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            imageContainer = (ViewGroup) findView(R.id.layout_subject_item_imgs);
        }

        @Override
        public void bindData(UserReplyBean item, int position) {
            super.bindData(item, position);
            List<EntityMediaFileItemBean> imgs = item.mediaFiles;
            int imgsSize = imgs.size();
            // Images show only for subject_comment items that have media; other types hide the
            // strip even when mediaFiles is non-empty.
            if (imgs.isEmpty() || !"subject_comment".equals(item.type)) {
                imageContainer.setVisibility(View.GONE);
            } else {
                imageContainer.setVisibility(View.VISIBLE);
                // Fills the container's fixed child ImageViews in order. Children beyond the image
                // count turn INVISIBLE rather than GONE, so they still take up space, and images
                // beyond the child count are not shown. Example: 5 children and 2 images show
                // images 0 and 1 and leave children 2 to 4 invisible.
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
}
