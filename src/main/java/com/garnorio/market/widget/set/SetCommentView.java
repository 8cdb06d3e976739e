/*
 * Binds one collection comment into a ConstraintLayout row in either list mode or detail mode.
 * setIsCommentDetail chooses the mode and must be called before setData, because setData reads the
 * flag in every branch. onFinishInflate caches the child views and wires the report button.
 * setData then fills in the avatar, name, time, comment text (with links turned into
 * copy-to-clipboard spans), up to two reply previews plus an official reply line, the images, a
 * see-all hint, the praise state and device info. In list mode the row and the reply area open the
 * comment detail screen; in detail mode the reply label calls the ReplyCallback given to
 * setAction.
 */
package com.garnorio.market.widget.set;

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
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.dialog.ReportHelper;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.GameCommentContentView;
import com.garnorio.market.view.attention.AttentionSetCommentView;
import com.garnorio.market.view.shader.VipImageView;
import com.garnorio.market.widget.reply.PostContentBean;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 合集评论
 **/
public class SetCommentView extends ConstraintLayout {

    /**
     * Set through setAction. Only the reply label in detail mode calls it, passing the comment id
     * and two nulls.
     */
    protected ReplyCallback replyCallback;

    public SetCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private VipImageView userIcon;
    private TextView userNameView;
    private TextView timeView;
    private GameCommentContentView contentView;
    private View seeAllView;
    private TextView replyNumView;
    private TextView phoneView;
    private TextView osVersionView;
    private ImageView perfectIcon;
    private TextView authReasonView;
    private AttentionSetCommentView attentionView;
    private View replyLayout;
    private TextView replyCcView;
    private PostContentView replyView1;
    private PostContentView replyView2;
    private TextView replyMoreView;
    private ViewGroup imageLayout;
    private ViewGroup imageLayout2;
    private EntityGameDetailCommentBean commentBean;
    /**
     * Defaults to list mode. A change only takes effect the next time setData runs.
     */
    private boolean isCommentDetail = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userIcon = (VipImageView) findViewById(R.id.fragment_set_detail_comment_item_icon);
        userNameView = (TextView) findViewById(R.id.fragment_set_detail_comment_item_name);
        timeView = (TextView) findViewById(R.id.fragment_set_detail_comment_item_time);
        contentView = (GameCommentContentView) findViewById(R.id.fragment_set_detail_comment_item_content);
        replyNumView = (TextView) findViewById(R.id.fragment_set_detail_comment_item_reply_num);
        phoneView = (TextView) findViewById(R.id.fragment_set_detail_comment_item_phone);
        osVersionView = (TextView) findViewById(R.id.fragment_set_detail_comment_item_os_version);
        perfectIcon = (ImageView) findViewById(R.id.fragment_set_detail_comment_item_perfect);
        attentionView = (AttentionSetCommentView) findViewById(R.id.fragment_set_detail_comment_item_attention);
        authReasonView = (TextView) findViewById(R.id.fragment_set_detail_comment_item_auth_reason);
        replyLayout = findViewById(R.id.fragment_game_comment_view_reply_layout);
        replyCcView = (TextView) findViewById(R.id.fragment_game_comment_view_reply_cc);
        replyView1 = (PostContentView) findViewById(R.id.fragment_game_comment_view_reply_1);
        replyView2 = (PostContentView) findViewById(R.id.fragment_game_comment_view_reply_2);
        replyMoreView = (TextView) findViewById(R.id.fragment_game_comment_view_reply_more);
        seeAllView = findViewById(R.id.fragment_set_detail_comment_item_see_all);
        imageLayout = (ViewGroup) findViewById(R.id.fragment_set_detail_comment_item_img_layout);
        imageLayout2 = (ViewGroup) findViewById(R.id.fragment_set_detail_comment_item_img_layout2);

        findViewById(R.id.fragment_set_detail_comment_report).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // commentBean is read at click time, so the report targets the comment bound most
                // recently and does nothing before the first setData.
                if (commentBean != null) {
                    PostContentBean postContentBean = new PostContentBean();
                    postContentBean.content = commentBean.comment;
                    // The comment text goes into both the plain content and the span builder of
                    // the bean handed to the report dialog.
                    postContentBean.mBuilder.append(commentBean.comment);
                    ReportHelper.showReportDialog(getContext(), "comment_set", commentBean.id, postContentBean);
                }
            }
        });
    }

    public void setAction(ReplyCallback callback) {
        this.replyCallback = callback;
    }

    public void setIsCommentDetail(boolean isCommentDetail) {
        this.isCommentDetail = isCommentDetail;
    }

    public void setData(final EntityGameDetailCommentBean data) {
        commentBean = data;
        // Listeners are replaced on every bind, so a reused row opens the zone of the user it
        // currently shows.
        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModuleUtils.startMyZoneActivity(view.getContext(), data.userId);
            }
        });
        userIcon.setVipLevel(data.vipLevel);
        ImageDisplayHelper.displayImage(data.userIcon, userIcon, ImageDisplayHelper.createAvatarOptions());
        timeView.setText(FormatUtil.formatTime(data.submitData));
        userNameView.setText(data.userName);
        String text = data.comment;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Tagging runs first and link scanning then works on the tagged text, so the copied slices
        // keep the tag helper's spans.
        SpannableStringBuilder gameTagText = GameCommentTagHelper.getInstance().buildTaggedText(getContext(), text);
        int lastEnd = 0;
        Matcher matcher = Pattern.compile("(http://|https://)(.*?)#").matcher(gameTagText);
        while (matcher.find()) {
            int start = matcher.start();
            // Copies the unmatched text between the previous match and this one; subSequence keeps
            // its spans.
            if (start > lastEnd) {
                spannableStringBuilder.append(gameTagText.subSequence(lastEnd, start));
            }
            lastEnd = matcher.end();
            String find = matcher.group(1);
            // When the pattern matches, group(1) is always one of the two prefixes, so this branch
            // runs for every match.
            if ("http://".equals(find) || "https://".equals(find)) {
                final String url = find + matcher.group(2);
                SpannableString spannableString = new SpannableString(url);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Tapping a link copies it to the clipboard and shows a toast instead of
                        // opening it.
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("url", url);
                        cmb.setPrimaryClip(clipData);
                        ToastUtils.showToast(getContext(), "链接已复制");
                    }
                };
                spannableString.setSpan(clickableSpan, 0, url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                // ClickableSpan taps only register with a link movement method; it is set only
                // when a link is found.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Appends the text after the last match, or the whole text when nothing matched.
        int end = gameTagText.length();
        if (end > lastEnd) {
            spannableStringBuilder.append(gameTagText.subSequence(lastEnd, end));
        }
        // List rows are capped at five lines; the detail screen shows every line.
        contentView.setMaxLines(isCommentDetail ? Integer.MAX_VALUE : 5);
        contentView.setText(spannableStringBuilder);
        replyNumView.setText(getContext().getString(R.string.text_community_reply));
        boolean showOfficialMsg = false;
        int officialCount = 0; // 官方回复数量用于后面总数计算
        if (!isCommentDetail) {
            replyNumView.setVisibility(VISIBLE);
            // All reply views are hidden first, so a reused row does not keep previews from an
            // earlier comment.
            replyView1.setVisibility(GONE);
            replyView2.setVisibility(GONE);
            replyMoreView.setVisibility(GONE);
            replyCcView.setVisibility(GONE);
            // replyList must be non-null here.
            int size = data.replyList.size();
            if (size > 0) {
                showOfficialMsg = true;
                // The see-all link appears only when there is more than one reply.
                if (size > 1) {
                    replyMoreView.setVisibility(VISIBLE);
                }
                // At most the first two replies are previewed, in views 1 and 2.
                for (int end1 = Math.min(2, size), i = 0; i < end1; i++) {
                    EntityCommentReplyBean entityCommentReplyBean = data.replyList.get(i);
                    // The preview line is built only while mParsed is false; otherwise the builder
                    // already stored in replyContent is shown as it is.
                    if (!entityCommentReplyBean.replyContent.mParsed) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        SpannableString createUserName = new SpannableString(entityCommentReplyBean.createUserName);
                        StyleSpan style = new StyleSpan(Typeface.BOLD);
                        createUserName.setSpan(style, 0, createUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(createUserName);
                        // The reply-to part is added only when both replyToUserId and
                        // parentReplyId are non-empty; otherwise the line reads 'name: content'.
                        if (!TextUtils.isEmpty(entityCommentReplyBean.replyToUserId) && !TextUtils.isEmpty(entityCommentReplyBean.parentReplyId)) {
                            // 同时存在回复某人和回复某条消息的判断使之为回复某人分支
                            SpannableString info = new SpannableString(" 回复 ");
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_text_gray));
                            // The grey span covers indexes 0 to 3 of the four-character ' 回复 '
                            // string, which is the leading space and both characters but not the
                            // trailing space.
                            info.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            builder.append(info);
                            SpannableString replyToName = new SpannableString(entityCommentReplyBean.replyToUserName);
                            StyleSpan style1 = new StyleSpan(Typeface.BOLD);
                            replyToName.setSpan(style1, 0, replyToName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(replyToName);
                        }
                        builder.append(": ");
                        builder.append(entityCommentReplyBean.replyContent.content);


                        // clear followed by append replaces the cached builder's contents in
                        // place, so text does not pile up across binds.
                        entityCommentReplyBean.replyContent.mBuilder.clear();
                        entityCommentReplyBean.replyContent.mBuilder.append(builder);
                    }

                    if (i == 0) {
                        replyView1.setContent(entityCommentReplyBean.replyContent);
                        replyView1.setVisibility(VISIBLE);
                    } else if (i == 1) {
                        replyView2.setContent(entityCommentReplyBean.replyContent);
                        replyView2.setVisibility(VISIBLE);
                    }
                }
            }
            if (!TextUtils.isEmpty(data.replyContent)) {
                // The official reply counts as one extra reply in the total shown by
                // replyMoreView.
                officialCount = 1;
                String officialStr = "官 小蓝客服：";
                SpannableString officialContent = new SpannableString(officialStr + data.replyContent);
                // The icon span replaces index 0 of the seven-character prefix, and indexes 1 to 7
                // are bold, so only the reply text after the prefix is in the normal weight.
                officialContent.setSpan(TextSpanUtils.drawableImageSpan(getContext(), R.drawable.ic_official), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                officialContent.setSpan(new StyleSpan(Typeface.BOLD), 1, officialStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                replyCcView.setText(officialContent);
                replyCcView.setVisibility(VISIBLE);
                showOfficialMsg = true;
            } else {
                replyCcView.setVisibility(GONE);
            }
            // The reply area is shown when there is at least one reply preview or an official
            // line.
            replyLayout.setVisibility(showOfficialMsg ? VISIBLE : GONE);
        } else {
            replyLayout.setVisibility(GONE);
        }
        final int internalOfficialCount = officialCount;
        // officialCount is 1 only in list mode with an official reply; otherwise it is 0.
        replyMoreView.setText(String.format("查看全部%s条回复", data.replyCount + internalOfficialCount));

        if (!isCommentDetail) {
            List<EntityMediaFileItemBean> mediaFileItemBeans = data.mediaFileItemBeans;
            int size = mediaFileItemBeans.size();
            // List mode reuses the fixed thumbnail slots in imageLayout2. Slots beyond the image
            // count become INVISIBLE and keep their space, and images beyond the slot count are
            // not shown. Example: three slots and one image give one thumbnail and two blank
            // slots.
            for (int i = 0; i < imageLayout2.getChildCount(); i++) {
                ImageView imageView = (ImageView) imageLayout2.getChildAt(i);
                if (i >= size) {
                    imageView.setVisibility(INVISIBLE);
                } else {
                    imageView.setVisibility(VISIBLE);
                    ImageDisplayHelper.displayImage(mediaFileItemBeans.get(i).thumbUrl, imageView, ImageDisplayHelper.createPlaceholderOptions());
                }
            }
            boolean isEmpty = data.mediaFileItemBeans.isEmpty();
            // The whole strip is hidden when there are no images.
            imageLayout2.setVisibility(isEmpty ? GONE : VISIBLE);
            imageLayout.setVisibility(GONE);
        } else {
            // Detail mode rebuilds imageLayout on every bind, with one inflated view per media
            // item, and removes the slots of imageLayout2.
            imageLayout2.removeAllViews();
            imageLayout2.setVisibility(GONE);
            imageLayout.removeAllViews();
            boolean isEmpty = data.mediaFileItemBeans.isEmpty();
            imageLayout.setVisibility(isEmpty ? GONE : VISIBLE);
            if (!isEmpty) {
                int size = data.mediaFileItemBeans.size();
                for (int index = 0; index < size; index++) {
                    // A final copy per iteration, so each click opens the picture viewer at its
                    // own index.
                    final int position = index;
                    EntityMediaFileItemBean imageBean = data.mediaFileItemBeans.get(position);
                    ImageView view = (ImageView) ViewUtils.inflate(getContext(), R.layout.layout_comment_item_img);
                    // Detail mode loads the full url, while list mode loads thumbUrl.
                    ImageDisplayHelper.displayImage(imageBean.url, view, ImageDisplayHelper.createPlaceholderOptions());
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommunityModuleUtils.startCommunityPictureActivity(getContext(), position, data.mediaFileItemBeans);
                        }
                    });
                    imageLayout.addView(view);
                }
            }
        }

        if (!isCommentDetail) {
            // The see-all hint needs the content view's laid-out width, so it is decided in a
            // pre-draw listener that runs once.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Counts the lines of the raw comment at size 14, not of the span-built text,
                    // against the same five-line cap set above.
                    if (FormatUtil.getLineCount(getContext(), data.comment, 14, contentView.getWidth()) > 5) {
                        seeAllView.setVisibility(VISIBLE);
                    } else {
                        seeAllView.setVisibility(GONE);
                    }
                    // The listener removes itself so the check runs only once per bind; returning
                    // true lets the frame draw.
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }

        perfectIcon.setVisibility(data.top ? VISIBLE : GONE);
        attentionView.setEntityGameDetailCommentBean(data);
        // The praise state is looked up by comment id before being handed to the attention view.
        attentionView.setAttentionId(data.id, AttentionSetCommentView.isPraised(getContext(), data.id));
        // The reason label and the highlighted name colour show only when v_reason is non-empty
        // and the flag has not expired.
        if (TextUtils.isEmpty(data.v_reason) || data.isFlagExpireTime()) {
            authReasonView.setVisibility(GONE);
            userNameView.setTextColor(getResources().getColor(R.color.common_text));
        } else {
            authReasonView.setVisibility(VISIBLE);
            userNameView.setTextColor(getResources().getColor(R.color.common_basic_red));
        }
        // The reason text is set even when the label is hidden.
        authReasonView.setText(data.v_reason);
        phoneView.setText(data.modelName);
        if (TextUtils.isEmpty(data.osVersion)) {
            osVersionView.setVisibility(GONE);
        } else {
            osVersionView.setVisibility(VISIBLE);
            osVersionView.setText(data.osVersion);
        }

        if (!isCommentDetail) {
            // In list mode, tapping the reply area or anywhere on the row opens the comment detail
            // screen with this bean.
            replyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetModuleUtils.startSetCommentDetailActivity(getContext(), data);
                }
            });
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetModuleUtils.startSetCommentDetailActivity(getContext(), data);
                }
            });
        } else {
            // In detail mode the reply area is hidden, so only the reply label gets a listener,
            // and it calls replyCallback with the comment id.
            replyNumView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (replyCallback != null && commentBean != null) {
                        replyCallback.onReply(commentBean.id, null, null);
                    }
                }
            });
        }
    }
}
