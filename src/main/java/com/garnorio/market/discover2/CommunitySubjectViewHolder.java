/*
 * Binds one community post row by casting the adapter item to a post bean and spreading it over
 * the title, body, counters, time or praise view, audit status, plate or author, and an optional
 * user mark bar. Display flags are plain fields set through setters before binding, and bindData
 * reads them on every bind to choose which views show and where each click leads. The video post
 * holder below extends this class and adds its cover after this binding runs. A row click logs
 * statTag with the row position before it opens the post detail.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.praise.CommunitySubjectPraiseView;
import com.garnorio.market.widget.reply.PostContentView;
import com.garnorio.market.widget.user.mark.UserMarkSubjectItemLayout;
import com.garnorio.common.FormatUtil;
import com.yxxinglin.xzid5411.R;

/**
 * 社区帖子ViewHolder
 */
public class CommunitySubjectViewHolder extends BaseViewHolder<Object> {

    /**
     * 标题
     */
    TextView titleView;
    /**
     * Body preview, hidden unless showContent is set; its own click opens the detail but logs no
     * statistics event.
     */
    PostContentView contentView;
    /**
     * 需要展示的板块名称或昵称
     */
    TextView plateNameView;
    /**
     * 需要展示的时间
     */
    TextView publishTimeView;
    /**
     * 回复数
     */
    TextView commentNumView;
    /**
     * 浏览数
     */
    TextView seeNumView;
    /**
     * 头像
     */
    ImageView iconView;
    /**
     * May be missing from the layout, so bindData checks it for null and fills it only when
     * showUserMark or showVideoMark is set.
     */
    UserMarkSubjectItemLayout userMarkLayout;
    /**
     * 需要展示的状态
     */
    TextView statusView;
    /**
     * Takes the place of publishTimeView when showPraise is set; after a bind the two are never
     * both visible.
     */
    CommunitySubjectPraiseView praiseView;

    /**
     * 是否显示板块
     */
    boolean showPlate;

    /**
     * 是否显示上传、审核等状态
     */
    boolean showAuditStatus;

    /**
     * 统计标识
     */
    String statTag;

    /**
     * 是否需要显示点赞
     */
    boolean showPraise;

    /**
     * 是否显示发布时间，否则显示更新时间
     */
    boolean showPublishTime = true;

    /**
     * 是否可以点击跳转详情
     */
    boolean clickable = true;

    /**
     * These are read when the user mark bar fires, not when bindData runs, so they can be set
     * after binding; a null callback turns that event into a no-op.
     */
    OnItemUpdateListener likeCallback;
    OnItemActionListener replyCallback;

    /**
     * 是否显示用户标识栏
     */
    boolean showUserMark;

    /**
     * Turns on the user mark bar by itself and is also passed to it as the last argument.
     */
    boolean showVideoMark;

    boolean showContent;

    /**
     * Every child except the divider is looked up once here, so bindData can reuse the same views
     * across recycled binds.
     */
    public CommunitySubjectViewHolder(View root, RecyclerView.Adapter adapter) {
        super(root, adapter);
        titleView = (TextView) findView(R.id.layout_subject_item_title);
        contentView = (PostContentView) findView(R.id.layout_subject_item_content);
        plateNameView = (TextView) findView(R.id.layout_subject_item_info_plate_name);
        publishTimeView = (TextView) findView(R.id.layout_subject_item_info_community_time);
        praiseView = (CommunitySubjectPraiseView) findView(R.id.layout_subject_item_info_like_num);
        commentNumView = (TextView) findView(R.id.layout_subject_item_info_community_num);
        seeNumView = (TextView) findView(R.id.layout_subject_item_info_community_see);
        iconView = (ImageView) findView(R.id.layout_subject_item_info_icon);
        userMarkLayout = (UserMarkSubjectItemLayout) findView(R.id.layout_subject_item_info);
        statusView = (TextView) findView(R.id.layout_subject_item_info_community_status);
    }

    /**
     * The six setters that return this can be chained after construction, and the void setters
     * further down must be called one by one. Each flag takes effect at the next bindData, so set
     * it before binding.
     */
    public CommunitySubjectViewHolder setShowPlate(boolean showPlate) {
        this.showPlate = showPlate;
        return this;
    }

    public CommunitySubjectViewHolder setShowPraise(boolean showPraise) {
        this.showPraise = showPraise;
        return this;
    }

    public CommunitySubjectViewHolder setStatTag(String statTag) {
        this.statTag = statTag;
        return this;
    }

    public CommunitySubjectViewHolder setShowPublishTime(boolean showPublishTime) {
        this.showPublishTime = showPublishTime;
        return this;
    }

    public CommunitySubjectViewHolder setShowAuditStatus(boolean showAuditStatus) {
        this.showAuditStatus = showAuditStatus;
        return this;
    }

    public CommunitySubjectViewHolder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public void setLikeCallback(OnItemUpdateListener likeCallback) {
        this.likeCallback = likeCallback;
    }

    public void setReplyCallback(OnItemActionListener replyCallback) {
        this.replyCallback = replyCallback;
    }

    public void setShowUserMark(boolean showUserMark) {
        this.showUserMark = showUserMark;
    }

    public void setShowVideoMark(boolean showVideoMark) {
        this.showVideoMark = showVideoMark;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    /** Shows the line under the row (R.id.layout_subject_item_divider). */
    public void setShowDivider(boolean showDivider) {
        // The divider is looked up on each call and skipped when the layout has none, so layouts
        // without a divider can still use this holder.
        View divider = findView(R.id.layout_subject_item_divider);
        if (divider != null) {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The space after each badge keeps the next badge or the title from touching it.
     */
    private void appendSpanText(SpannableStringBuilder spannableStringBuilder, String s) {
        spannableStringBuilder.append(TextSpanUtils.redBadgeText(s, getContext()));
        spannableStringBuilder.append(" ");
    }

    @Override
    public void bindData(Object o, final int position) {
        super.bindData(o, position);
        // The cast throws ClassCastException unless the adapter supplies a CommunitySubjectBean.
        final CommunitySubjectBean bean = (CommunitySubjectBean) o;
        // 显示点赞或时间
        if (showPraise) {
            publishTimeView.setVisibility(View.GONE);
            praiseView.setVisibility(View.VISIBLE);
            praiseView.setPraiseData(bean.praiseCount, bean.subjectId, bean.praised, bean);
        } else {
            publishTimeView.setVisibility(View.VISIBLE);
            praiseView.setVisibility(View.GONE);
            // 设置时间
            if (showPublishTime) {
                publishTimeView.setText(FormatUtil.formatTime(bean.publishTime));
            } else {
                publishTimeView.setText(FormatUtil.formatTime(bean.updateTime));
            }
        }
        // 标题前添加精选、公告等标记
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Example: with elite true and tag 公告 the title is badge 精, a space, badge 公告, a space,
        // then the title; with elite false and tag X it is 【X】 followed directly by the title.
        if (bean.elite) {
            // 精选
            appendSpanText(spannableString, "精");
        }
        if (!TextUtils.isEmpty(bean.tag)) {
            // Only this exact tag gets a badge. Any other non-empty tag is wrapped in brackets as
            // plain text, and an empty or null tag adds nothing.
            if ("公告".equals(bean.tag)) {
                appendSpanText(spannableString, "公告");
            } else {
                spannableString.append("【");
                spannableString.append(bean.tag);
                spannableString.append("】");
            }
        }
        spannableString.append(bean.title);
        titleView.setText(spannableString);
        if (showContent) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setContent(bean.content, false);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityModuleUtils.startCommunitySubjectDetailActivity(v.getContext(), bean.title, bean.subjectId);
                }
            });
        } else {
            contentView.setVisibility(View.GONE);
        }
        commentNumView.setText(FormatUtil.formatCount(bean.replyCount, 999));
        seeNumView.setText(FormatUtil.formatCount(bean.viewCount, 999));
        // 默认可点击进入详情
        if (clickable) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计后进入详情
                    StatisticsUtils.onEvent(statTag, position + 1);
                    CommunityModuleUtils.startCommunitySubjectDetailActivity(v.getContext(), bean.title, bean.subjectId);
                }
            });
        }
        // 添加审核状态
        if (showAuditStatus) {
            // This runs after the time branch so it can hide publishTimeView even though that
            // branch just showed it. Any status other than the two known ones, null included,
            // shows the pending text.
            if ("upload_fail".equals(bean.status)) {
                // 上传失败
                statusView.setText("上传失败，请重新上传");
            } else if ("rejected".equals(bean.status)) {
                // 审核被拒绝
                statusView.setText("已拒绝");
            } else {
                statusView.setText("官方审核中");
            }
            statusView.setVisibility(View.VISIBLE);
            publishTimeView.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // Left unassigned here because both branches below assign it, as Java requires before the
        // setOnClickListener that follows them.
        View.OnClickListener listener;
        // 添加板块名称或昵称
        if (showPlate) {
            // 板块帖子
            plateNameView.setText(bean.plate.sectionName);
            // In plate mode bean.plate must be non-null. The avatar is hidden and only the name is
            // clickable, opening the plate detail with 0 as the last argument.
            iconView.setVisibility(View.GONE);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityModuleUtils.startCommunityPlateDetailActivity(v.getContext(), bean.plate, 0);
                }
            };
        } else {
            // 显示发帖用户
            plateNameView.setText(bean.userInfo.displayName);
            // In user mode bean.userInfo must be non-null. The name and the avatar share one
            // listener that opens the poster's zone by userId.
            iconView.setVisibility(View.VISIBLE);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserModuleUtils.startMyZoneActivity(v.getContext(), bean.userInfo.userId);
                }
            };
            iconView.setOnClickListener(listener);
            ImageDisplayHelper.displayImage(bean.userInfo.userIcon, iconView, ImageDisplayHelper.createAvatarOptions());
        }
        plateNameView.setOnClickListener(listener);
        // 添加用户标识栏
        if (userMarkLayout != null && (showUserMark || showVideoMark)) {
            // The wrappers forward the position that the bar reports, which shadows the bound
            // position, and they check the callback fields only when the event fires.
            userMarkLayout.setEntityCommunitySubjectItemBean(bean, new OnItemUpdateListener() {
                @Override
                public void onItemUpdate(int position) {
                    if (likeCallback != null) {
                        likeCallback.onItemUpdate(position);
                    }
                }
            }, new OnItemActionListener() {
                @Override
                public void onItemAction(int position) {
                    if (replyCallback != null) {
                        replyCallback.onItemAction(position);
                    }
                }
            }, position, showVideoMark);
        }
    }
}
