/*
 * Binds one community comment: the author line with floor number, rich-text content, images, up to
 * two reply previews, praise and reply buttons, and the post time. setEntityCommentBean does all
 * binding in one pass, clearing and rebuilding the image and reply areas so the view can be
 * rebound to another comment. subjectDetail, set beforehand, chooses between a fixed set of
 * pre-inflated image views and a freshly inflated list. Clicks on the content, a reply or the
 * reply button go to the caller's ReplyCallback. Report clicks go to the hosting Context when it
 * implements ReportListener.
 */
package com.garnorio.market.widget.community;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.spantext.OnSpanClickListener;
import com.garnorio.market.spantext.TextLinkSpan;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.praise.CommunityCommentPraiseView;
import com.garnorio.market.widget.reply.PostContentBean;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

public class CommunityCommentLayout extends LinearLayout {

    /**
     * 用户信息
     */
    private CommunitySubjectUserInfoLayout userInfoLayout;
    /**
     * 内容
     */
    private PostContentView contentView;
    /**
     * 图片列表
     */
    private ViewGroup imageLayout;
    /**
     * 非详情模式下的图片列表
     */
    private ViewGroup imageLayout2;
    /**
     * 回复列表
     */
    private ViewGroup replyLayout;
    /**
     * 点赞
     */
    private CommunityCommentPraiseView praiseView;
    /**
     * 回复
     */
    private TextView replyView;
    /**
     * 发表时间
     */
    private TextView timeView;

    /**
     * 本区域
     */
    private ViewGroup contentLayout;

    /**
     * True selects the detail-page image views; setEntityCommentBean reads it, so it must be set
     * before binding.
     */
    public boolean subjectDetail = true;

    /**
     * Checked against the view's Context at click time; if the Context does not implement it, the
     * report button does nothing.
     */
    public interface ReportListener {
        void onReport(String type, String id, PostContentBean content);
    }


    public CommunityCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    private void bindViews(View view) {
        userInfoLayout = (CommunitySubjectUserInfoLayout) view.findViewById(R.id.layout_subject_item_customer);
        contentView = (PostContentView) view.findViewById(R.id.layout_comment_item_content);
        imageLayout = (ViewGroup) view.findViewById(R.id.layout_comment_item_content_img_layout);
        imageLayout2 = (ViewGroup) view.findViewById(R.id.layout_comment_item_content_img_layout_2);
        replyLayout = (ViewGroup) view.findViewById(R.id.layout_comment_item_content_replay_layout);
        praiseView = (CommunityCommentPraiseView) view.findViewById(R.id.layout_comment_item_info_praise);
        replyView = (TextView) view.findViewById(R.id.layout_comment_item_info_reply);
        timeView = (TextView) view.findViewById(R.id.layout_comment_item_info_time);
        contentLayout = (ViewGroup) view.findViewById(R.id.layout_comment_item_content_layout_content);
    }

    public void setSubjectDetail(boolean subjectDetail) {
        this.subjectDetail = subjectDetail;
    }

    public void setEntityCommentBean(final CommunityCommentBean bean, String certType, String authorId, final ReplyCallback callback) {
        userInfoLayout.setSectionId(certType);
        // Floor label, e.g. floor 3 becomes "3楼"; the reply button builds the same label as its
        // reply name.
        final String tip = bean.floor + "楼";
        userInfoLayout.setCommunitySubjectUserInfo(authorId, bean.userInfo, tip);
        userInfoLayout.setOnReportClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context instanceof ReportListener) {
                    ((ReportListener) context).onReport("comment", bean.commentId, bean.content);
                }
            }
        });

        // A deleted comment whose content is not yet parsed gets its text replaced by the deleted
        // notice; already parsed content is shown as it is.
        if (!bean.content.mParsed && bean.deleted) {
            bean.content.mBuilder.clear();
            bean.content.mBuilder.append(getResources().getString(R.string.text_community_reply_del));
        }
        contentView.setContent(bean.content, false);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Clicking the content replies to the comment with target id "-1" and an empty
                    // name, while the reply button below targets the author.
                    callback.onReply(bean.commentId, "-1", "");
                }
            }
        });
        if (!bean.deleted) {
            // Deleted comments skip images entirely; both containers are hidden in the else
            // branch.
            boolean visible = !bean.mediaList.isEmpty();
            if (subjectDetail) {
                imageLayout.setVisibility(visible ? VISIBLE : GONE);
                imageLayout2.setVisibility(GONE);
                // Detail mode reuses the pre-inflated children. With 3 children and 2 images, two
                // are bound and the third is made INVISIBLE so the row keeps its spacing; with 5
                // images, only 3 show.
                int bindCount = Math.min(imageLayout.getChildCount(), bean.mediaList.size());
                int i = 0;
                for (; i < bindCount; i++) {
                    ImageView imageView = (ImageView) imageLayout.getChildAt(i);
                    imageView.setVisibility(VISIBLE);
                    EntityMediaFileItemBean entityMediaFileItemBean = bean.mediaList.get(i);
                    ImageDisplayHelper.displayImage(entityMediaFileItemBean.url, imageView, ImageDisplayHelper.createPlaceholderOptions());
                    // Copied into a final local so the listener can capture it; each image opens
                    // the picture viewer at its own index over the full media list.
                    final int position = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunityModuleUtils.startCommunityPictureActivity(getContext(), position, bean.mediaList);
                        }
                    });
                }
                for (; i < imageLayout.getChildCount(); i++) {
                    ((ImageView) imageLayout.getChildAt(i)).setVisibility(INVISIBLE);
                }
            } else {
                imageLayout.setVisibility(GONE);
                imageLayout2.setVisibility(visible ? VISIBLE : GONE);
                // List mode rebuilds on every bind, inflating one image per media item with no
                // upper limit.
                imageLayout2.removeAllViews();
                int size = bean.mediaList.size();
                for (int i = 0; i < size; i++) {
                    final EntityMediaFileItemBean entityMediaFileItemBean = bean.mediaList.get(i);
                    ImageView imageView = (ImageView) ViewUtils.inflate(getContext(), R.layout.layout_comment_item_img);
                    ImageDisplayHelper.displayImage(entityMediaFileItemBean.url, imageView, ImageDisplayHelper.createPlaceholderOptions());
                    final int position = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunityModuleUtils.startCommunityPictureActivity(getContext(), position, bean.mediaList);
                        }
                    });
                    imageLayout2.addView(imageView);
                }
            }
        } else {
            imageLayout.setVisibility(GONE);
            imageLayout2.setVisibility(GONE);
        }

        replyLayout.removeAllViews();
        // A deleted comment keeps the reply area visible even with no replies, so the "查看全部" line
        // can still appear when replyCount exceeds the previews shown.
        boolean replyEmpty = bean.replyList.isEmpty() && !bean.deleted;
        replyLayout.setVisibility(replyEmpty ? GONE : VISIBLE);
        if (!replyEmpty) {
            // At most two replies are previewed; any remaining ones are summarised by the wrapper
            // below.
            int maxCount = Math.min(bean.replyList.size(), 2);
            for (int i = 0; i < maxCount; i++) {
                final EntityCommentReplyBean child = bean.replyList.get(i);
                // This local replyView shadows the field of the same name until the block ends;
                // the field is used again from the praise section on.
                PostContentView replyView = (PostContentView) ViewUtils.inflate(getContext(), R.layout.layout_comment_item_replay);
                replyView.setTextColor(getContext().getResources().getColor(R.color.common_text));
                // The preview text is built only while replyContent.mParsed is false and is
                // written into its builder, replacing whatever the builder held.
                if (!child.replyContent.mParsed) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString clickUser = new SpannableString(child.createUserName);
                    clickUser.setSpan(new TextLinkSpan()
                                    .setBold(false)
                                    .setUnderline(false)
                                    .setTextColor(getResources().getColor(R.color.common_basic_red))
                                    .setListener(new OnSpanClickListener() {
                                        @Override
                                        public void onSpanClick(TextLinkSpan span) {
                                            // Tapping the name opens that user's zone.
                                            UserModuleUtils.startMyZoneActivity(getContext(), child.createUserId);
                                        }
                                    }).setClickable(true)
                            , 0, clickUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(clickUser);

                    // " 回复 name" is added only when the reply targets someone other than the
                    // comment author. Under A's comment, B replying to C reads "B 回复 C: text",
                    // while B replying to A reads "B: text".
                    if (!TextUtils.isEmpty(child.replyToUserId)
                            && !child.replyToUserId.equals(bean.createUserId)) {
                        builder.append(" 回复 ");
                        builder.append(child.replyToUserName);
                    }
                    SpannableString words = new SpannableString(": ");
                    // Only the colon separator is bold; the name keeps its span style and the
                    // content stays plain.
                    words.setSpan(new StyleSpan(Typeface.BOLD), 0, words.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(words);
                    builder.append(child.replyContent.content);
                    child.replyContent.mBuilder.clear();
                    child.replyContent.mBuilder.append(builder);
                }
                replyView.setContent(child.replyContent);
                replyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A non-null tag means the click is already handled: the tag is cleared
                        // and no reply starts.
                        if (view.getTag() != null) {
                            view.setTag(null);
                        } else {
                            if (callback != null) {
                                callback.onReply(bean.commentId, child.createUserId, child.createUserName);
                            }
                        }
                    }
                });
                replyLayout.addView(replyView);
            }

            // With replyCount 5 and two previews, this adds "查看全部5回复"; with replyCount 2, nothing
            // is added.
            if (maxCount < bean.replyCount) {
                View wrapper = ViewUtils.inflate(getContext(), R.layout.layout_comment_item_replay_wrapper);
                TextView replyView = (TextView) wrapper.findViewById(R.id.layout_comment_item_reply);
                replyView.setText(String.format("查看全部%s回复", bean.replyCount));
                wrapper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                replyLayout.addView(wrapper);
            }
        }

        // Deleted comments cannot be praised or replied to from these buttons.
        if (bean.deleted) {
            praiseView.setVisibility(GONE);
            replyView.setVisibility(GONE);
        } else {
            praiseView.setVisibility(VISIBLE);
            replyView.setVisibility(VISIBLE);
        }

        // Praise data is bound even when the view is hidden.
        praiseView.setPraiseData(bean.praiseCount, bean.commentId, bean.praised, bean);
        replyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The reply button targets the comment author, using the floor label as the
                    // display name.
                    callback.onReply(bean.commentId, bean.userInfo.userId, bean.floor + "楼");
                }
            }
        });
        timeView.setText(FormatUtil.formatTime(bean.createTime));

        // Only list mode touches the content padding; detail mode does not set it.
        if (!subjectDetail) {
            contentLayout.setPadding(0, 0, 0, 0);
        }
    }
}
