/*
 * Binds one game comment bean to a comment row used both in lists and on a detail page.
 * onFinishInflate looks up the child views once and wires the report button. setData then fills
 * avatar, rating, time, name, body text, replies, images, badges and device info from the bean and
 * installs click handlers. The detail flag and installed version code are plain fields read during
 * setData, so setIsCommentDetail and setVersionCode must be called before it to take effect. List
 * mode clips text to five lines, previews at most two replies and fills fixed thumbnail slots;
 * detail mode shows the full text, hides replies and inflates one view per image.
 */
package com.garnorio.market.widget.game.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.widget.textview.LinkTouchMovementMethod;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.dialog.ReportHelper;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.GameCommentContentView;
import com.garnorio.market.view.attention.AttentionBasicView;
import com.garnorio.market.view.attention.AttentionGameCommentView;
import com.garnorio.market.view.shader.VipImageView;
import com.garnorio.market.widget.reply.PostContentBean;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 游戏评论布局
 */

public class GameCommentView extends ConstraintLayout {
    /**
     * 头像
     */
    private VipImageView iconView;
    /**
     * 用户名
     */
    private TextView nameText;
    /**
     * 发表时间
     */
    private TextView timeText;
    /**
     * 评论内容
     */
    private GameCommentContentView contentView;
    /**
     * 回复数量
     */
    private TextView replyNumText;
    /**
     * 版本名称
     */
    private TextView versionText;
    /**
     * 机型
     */
    private TextView phoneText;
    /**
     * 系统版本
     */
    private TextView osVersionText;
    /**
     * 星级
     */
    private RatingBar ratingBar;
    /**
     * 置顶标记
     */
    private ImageView perfectImage;
    /**
     * 关注按钮
     */
    private AttentionGameCommentView attentionView;
    /**
     * 认证理由标记
     */
    private TextView authReasonText;
    /**
     * 回复层
     */
    private View replyLayout;
    /**
     * 官方回复
     */
    private TextView replyCcText;
    /**
     * 回复1
     */
    private PostContentView replyView1;
    /**
     * 回复2
     */
    private PostContentView replyView2;
    /**
     * 全部回复
     */
    private TextView replyMoreText;
    /**
     * 全部
     */
    private View seeAllView;
    /**
     * 图片显示布局
     */
    private ViewGroup imgLayout;
    /**
     * 图片显示布局
     */
    private ViewGroup imgLayout2;

    /**
     * 操作回调，回复回调
     */
    protected ReplyCallback replyAction;
    /**
     * 数据
     */
    private EntityGameDetailCommentBean commentBean;
    /**
     * 当前安装版本需要显示为当前版本
     */
    private int versionCode = 0;
    /**
     * 评论详情
     */
    private boolean isCommentDetail = false;

    /**
     * Only the attribute-set constructor is declared, so the view is built by layout inflation and
     * the child lookups happen in onFinishInflate.
     */
    public GameCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are resolved here once; setData uses these fields directly, so it works only
        // after inflation has finished.
        iconView = findViewById(R.id.fragment_game_detail_comment_item_icon);
        nameText = findViewById(R.id.fragment_game_detail_comment_item_name);
        timeText = findViewById(R.id.fragment_game_detail_comment_item_time);
        contentView = findViewById(R.id.fragment_game_detail_comment_item_content);
        replyNumText = findViewById(R.id.fragment_game_detail_comment_item_reply_num);
        versionText = findViewById(R.id.fragment_game_detail_comment_item_version);
        phoneText = findViewById(R.id.fragment_game_detail_comment_item_phone);
        osVersionText = findViewById(R.id.fragment_game_detail_comment_item_os_version);
        ratingBar = findViewById(R.id.fragment_game_detail_comment_item_rating);
        // Indicator mode makes the bar display-only, so touches can't change the shown star value.
        ratingBar.setIsIndicator(true);
        perfectImage = findViewById(R.id.fragment_game_detail_comment_item_perfect);
        attentionView = findViewById(R.id.fragment_game_detail_comment_item_attention);
        authReasonText = findViewById(R.id.fragment_game_detail_comment_item_auth_reason);
        replyLayout = findViewById(R.id.fragment_game_comment_view_reply_layout);
        replyCcText = findViewById(R.id.fragment_game_comment_view_reply_cc);
        replyView1 = findViewById(R.id.fragment_game_comment_view_reply_1);
        replyView2 = findViewById(R.id.fragment_game_comment_view_reply_2);
        replyMoreText = findViewById(R.id.fragment_game_comment_view_reply_more);
        seeAllView = findViewById(R.id.fragment_game_detail_comment_item_see_all);
        imgLayout = findViewById(R.id.fragment_game_detail_comment_item_img_layout);
        imgLayout2 = findViewById(R.id.fragment_game_detail_comment_item_img_layout2);

        // 举报
        View reportView = findViewById(R.id.fragment_game_detail_comment_report);
        // The listener reads commentBean at click time, so it reports whichever bean was bound
        // last and does nothing before the first setData.
        reportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentBean != null) {
                    // The report dialog takes a PostContentBean, so the comment text is copied
                    // into both its content field and its builder.
                    PostContentBean postContentBean = new PostContentBean();
                    postContentBean.content = commentBean.comment;
                    postContentBean.mBuilder.append(commentBean.comment);
                    ReportHelper.showReportDialog(getContext(),
                            "comment_app", commentBean.id, postContentBean);
                }
            }
        });
    }

    /**
     * 设置操作回调
     */
    public void setAction(ReplyCallback action) {
        // Used only by the reply-count click handler that setData installs in detail mode; if it
        // is null there, the click does nothing.
        this.replyAction = action;
    }

    /**
     * 设置当前安装版本
     */
    public void setVersionCode(int versionCode) {
        // Read in setData and compared with the bean's appVersionCode; with the default 0, a bean
        // whose appVersionCode is also 0 is labeled as the current version.
        this.versionCode = versionCode;
    }

    /**
     * 设置是否是评论详情
     */
    public void setIsCommentDetail(boolean isCommentDetail) {
        // Read several times inside setData to choose between list and detail layout, so it must
        // be set before setData is called; changing it afterwards has no effect until the next
        // setData.
        this.isCommentDetail = isCommentDetail;
    }

    /**
     * 设置数据
     */
    public void setData(EntityGameDetailCommentBean data) {
        // Kept so the report and reply listeners, which run after this call returns, see the bean
        // of the latest binding.
        this.commentBean = data;
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the commenter's zone page for data.userId.
                UserModuleUtils.startMyZoneActivity(v.getContext(), data.userId);
            }
        });
        iconView.setVipLevel(data.vipLevel);
        ImageDisplayHelper.displayImage(data.userIcon, iconView, ImageDisplayHelper.createAvatarOptions());
        ratingBar.setRating(data.star);
        timeText.setText(FormatUtil.formatTime(data.submitData));
        nameText.setText(data.userName);

        String comment = data.comment;
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // The raw comment first goes through the tag helper, and the link scan below runs over its
        // result; subSequence of a SpannableStringBuilder keeps the spans inside each copied
        // range.
        SpannableStringBuilder tagged = GameCommentTagHelper
                .getInstance()
                .buildTaggedText(getContext(), comment);
        Pattern pattern = Pattern.compile("(http://|https://)(.*?)#");
        Matcher matcher = pattern.matcher(tagged);
        int lastIndex = 0;
        while (matcher.find()) {
            int start = matcher.start();
            // Copies the plain text between the previous match end and this match; skipped when
            // two links sit back to back.
            if (start > lastIndex) {
                spannable.append(tagged.subSequence(lastIndex, start));
            }
            String protocol = matcher.group(1);
            String appendText = matcher.group(2);
            if ("http://".equals(protocol) || "https://".equals(protocol)) {
                String url = protocol + appendText;
                SpannableString urlSpan = new SpannableString(url);
                // Tapping a link copies the URL to the clipboard and shows a toast instead of
                // opening it.
                urlSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("url", url);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.showToast(getContext(), "链接已复制");
                    }
                }, 0, url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.append(urlSpan);
                // A ClickableSpan only receives taps when the TextView has a movement method, so
                // one is installed when at least one link is found; with no links the view's
                // movement method is left as it was.
                LinkTouchMovementMethod movementMethod = new LinkTouchMovementMethod();
                this.contentView.setMovementMethod(movementMethod);
                this.contentView.setLinkTouchMovementMethod(movementMethod);
            }
            lastIndex = matcher.end();
        }

        // With no matches lastIndex is still 0, so the whole tagged text is copied here unchanged.
        int textLen = tagged.length();
        if (textLen > lastIndex) {//保存剩余文字
            spannable.append(tagged.subSequence(lastIndex, textLen));
        }
        // List rows clip the body to five lines; the pre-draw listener below decides whether the
        // see-all marker is needed for that limit.
        this.contentView.setMaxLines(isCommentDetail ? Integer.MAX_VALUE : 5);
        this.contentView.setText(spannable);

        // Counts replies not included in data.replyCount; only the official reply below adds to
        // it, and the sum feeds the see-all label.
        int replyCount = 0;
        replyNumText.setText(getContext().getString(R.string.text_community_reply));
        boolean hasRelayAll = false;
        if (!isCommentDetail) {
            // All reply views are hidden first so a reused row doesn't keep replies from a
            // previous bean; only the ones filled below become visible again.
            replyNumText.setVisibility(View.VISIBLE);
            this.replyView1.setVisibility(GONE);
            this.replyView2.setVisibility(GONE);
            this.replyMoreText.setVisibility(GONE);
            this.replyCcText.setVisibility(GONE);
            // Example: with 3 replies the see-all label shows and the first two fill replyView1
            // and replyView2; with 1 reply only replyView1 shows and the label stays hidden; with
            // 0 the block appears only if an official reply exists. replyList is read without a
            // null check.
            int size = data.replyList.size();
            if (size > 0) {
                hasRelayAll = true;
                if (size > 1) {
                    this.replyMoreText.setVisibility(View.VISIBLE);
                }
                int minSize = Math.min(2, size);
                for (int i = 0; i < minSize; i++) {
                    EntityCommentReplyBean replyBean = data.replyList.get(i);
                    // Builds "name: content", or name, a gray reply-to marker and the target name
                    // before ": content" when the reply has both a target user and a parent reply,
                    // with both names in bold. The builder is cleared before appending, so
                    // rebuilding on a later binding replaces the text rather than duplicating it.
                    // The work is skipped when mParsed is already true.
                    if (!replyBean.replyContent.mParsed) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        SpannableString createName = new SpannableString(replyBean.createUserName);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        createName.setSpan(styleSpan, 0, createName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(createName);
                        if (!TextUtils.isEmpty(replyBean.replyToUserId) && !TextUtils.isEmpty(replyBean.parentReplyId)) {
                            String text = " 回复 ";
                            SpannableString replyText = new SpannableString(text);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_text_gray));
                            replyText.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableStringBuilder.append(replyText);

                            SpannableString replyToUserName = new SpannableString(replyBean.replyToUserName);
                            StyleSpan replyToUserNameStyleSpan = new StyleSpan(Typeface.BOLD);
                            replyToUserName.setSpan(replyToUserNameStyleSpan, 0, replyToUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.append(replyToUserName);
                        }
                        spannableStringBuilder.append(": ");
                        spannableStringBuilder.append(replyBean.replyContent.content);
                        replyBean.replyContent.mBuilder.clear();
                        replyBean.replyContent.mBuilder.append(spannableStringBuilder);
                    }
                    // Index 0 goes to replyView1 and index 1 to replyView2; minSize caps the loop
                    // at two.
                    if (i == 0) {
                        replyView1.setContent(replyBean.replyContent);
                        replyView1.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        replyView2.setContent(replyBean.replyContent);
                        replyView2.setVisibility(View.VISIBLE);
                    }
                }
            }
            // An official reply is shown on its own line and counts toward the total. The prefix's
            // first character is covered by an image span with the official icon, and a bold span
            // covers the rest of the prefix, so only the reply text after it keeps normal weight.
            if (!TextUtils.isEmpty(data.replyContent)) {
                // 官方客服：xxxx
                String replyContent = "官 小蜂客服：" + data.replyContent;
                SpannableString replyContentSpanStr = new SpannableString(replyContent);
                ImageSpan imageSpan = TextSpanUtils.drawableImageSpan(getContext(), R.drawable.ic_official);
                replyContentSpanStr.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan replyContentSpan = new StyleSpan(Typeface.BOLD);
                replyContentSpanStr.setSpan(replyContentSpan, 1, "官 小蜂客服：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                replyCcText.setText(replyContentSpanStr);
                replyCcText.setVisibility(View.VISIBLE);
                hasRelayAll = true;
                replyCount++;
            } else {
                this.replyCcText.setVisibility(GONE);
            }
            // The whole reply block shows only if there is at least one user reply or an official
            // reply.
            this.replyLayout.setVisibility(hasRelayAll ? View.VISIBLE : View.GONE);
        } else {
            // Detail mode hides the reply block regardless of replyList or the official reply, and
            // replyCount stays 0.
            hasRelayAll = false;
            this.replyLayout.setVisibility(GONE);
        }
        // Example: a data.replyCount of 7 plus an official reply gives 8 in the label. The text is
        // set in both modes, though the label is only made visible in list mode.
        this.replyMoreText.setText(String.format("查看全部%s条回复", (data.replyCount + replyCount)));
        if (!isCommentDetail) {
            // List mode reuses the fixed children of imgLayout2: child i shows the thumbnail of
            // image i, and extra children become INVISIBLE rather than GONE so they keep their
            // place. Images beyond the child count aren't shown, and the cast expects every child
            // to be an ImageView.
            List<EntityMediaFileItemBean> fileItemBeans = data.mediaFileItemBeans;
            int size = fileItemBeans.size();
            ImageView childAt;
            for (int i = 0; i < imgLayout2.getChildCount(); i++) {
                childAt = (ImageView) imgLayout2.getChildAt(i);
                if (i >= size) {
                    childAt.setVisibility(INVISIBLE);
                } else {
                    childAt.setVisibility(VISIBLE);
                    ImageDisplayHelper.displayImage(fileItemBeans.get(i).thumbUrl, childAt,
                            ImageDisplayHelper.createPlaceholderOptions());
                }
            }
            // An empty media list hides the whole strip; imgLayout is hidden because it is used
            // only in detail mode.
            boolean emptyImage = data.mediaFileItemBeans.isEmpty();
            imgLayout2.setVisibility(emptyImage ? View.GONE : View.VISIBLE);
            imgLayout.setVisibility(GONE);
        } else {
            // Detail mode clears the thumbnail slots and rebuilds imgLayout from scratch on each
            // binding, so views from an earlier bean never pile up.
            imgLayout2.removeAllViews();
            imgLayout2.setVisibility(GONE);

            imgLayout.removeAllViews();
            boolean emptyImage = data.mediaFileItemBeans.isEmpty();
            imgLayout.setVisibility(emptyImage ? View.GONE : View.VISIBLE);
            if (!emptyImage) {
                // 加载图片
                int size = data.mediaFileItemBeans.size();
                // Each image gets a freshly inflated view showing the full url, not thumbUrl.
                // A tap opens the picture viewer at that index.
                for (int i = 0; i < size; i++) {
                    EntityMediaFileItemBean fileItemBean = data.mediaFileItemBeans.get(i);
                    // The inflated root of layout_comment_item_img is cast to ImageView, so that
                    // layout's root must be one.
                    ImageView imageView = (ImageView) ViewUtils.inflate(getContext(), R.layout.layout_comment_item_img);
                    ImageDisplayHelper.displayImage(fileItemBean.url, imageView, ImageDisplayHelper.createPlaceholderOptions());
                    // Copied into a final local so each anonymous listener keeps its own index.
                    final int position = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunityModuleUtils.startCommunityPictureActivity(getContext(),
                                    position, data.mediaFileItemBeans);
                        }
                    });
                    imgLayout.addView(imageView);
                }
            }
        }
        // Line count is measured just before drawing because contentView's width is only known
        // after layout. The raw data.comment is measured with the fixed argument 14 and the view's
        // width, and more than five lines shows seeAllView. The listener removes itself, so it
        // runs once per binding, and returns true so the frame is still drawn.
        if (!isCommentDetail) {
            // 监听是否超过五行高度
            contentView
                    .getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            int numberOfLines = FormatUtil.getLineCount(getContext(), data.comment, 14, contentView.getWidth());
                            if (numberOfLines > 5) {
                                seeAllView.setVisibility(View.VISIBLE);
                            } else {
                                seeAllView.setVisibility(View.GONE);
                            }
                            contentView
                                    .getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }
        // The pinned marker follows data.top.
        perfectImage.setVisibility(data.top ? VISIBLE : GONE);
        // The follow button gets the bean and its id, plus the current followed state from
        // AttentionBasicView.isAttended.
        attentionView.setEntityGameDetailCommentBean(data);
        attentionView.setAttentionId(data.id,
                AttentionBasicView.isAttended(getContext(), data.id));
        // The verification reason and red name appear only when v_reason is non-empty and
        // isFlagExpireTime() is false; otherwise the normal text color is set again, which also
        // resets reused rows. The reason text is set either way, even while hidden.
        if (!TextUtils.isEmpty(data.v_reason) && !data.isFlagExpireTime()) {
            authReasonText.setVisibility(VISIBLE);
            nameText.setTextColor(getResources().getColor(R.color.common_basic_red));
        } else {
            authReasonText.setVisibility(GONE);
            nameText.setTextColor(getResources().getColor(R.color.common_text));
        }
        authReasonText.setText(data.v_reason);
        // Shows the current-version label when the code given to setVersionCode matches the bean's
        // code, otherwise the bean's version name.
        if (versionCode == data.appVersionCode) {
            versionText.setText("当前版本");
        } else {
            versionText.setText(data.appVersionName);
        }
        phoneText.setText(data.modelName);
        // A null or empty osVersion hides its label instead of leaving it blank.
        if (TextUtils.isEmpty(data.osVersion)) {
            osVersionText.setVisibility(GONE);
        } else {
            osVersionText.setVisibility(VISIBLE);
            osVersionText.setText(data.osVersion);
        }
        // In list mode both the reply block and the whole row open the comment detail page for
        // this bean; in detail mode tapping the reply count asks replyAction to start a reply to
        // the comment.
        if (!isCommentDetail) {
            replyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameCommentDetailActivity(
                            getContext(), data);
                }
            });
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameCommentDetailActivity(
                            getContext(), data);
                }
            });
        } else {
            replyNumText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads commentBean at click time, so the reply targets the latest bound
                    // comment; the two null arguments leave the reply without a parent reply or
                    // target.
                    if (replyAction != null && commentBean != null) {
                        replyAction.onReply(commentBean.id, null, null);
                    }
                }
            });
        }
    }
}
