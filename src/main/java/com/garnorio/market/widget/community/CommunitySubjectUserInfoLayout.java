/*
 * Author row for a post, showing an avatar with VIP level, the name, a moderator flag, a
 * verification reason, the time, the view count, the source section link, a follow button and a
 * report entry. onFinishInflate binds the child views. A caller then sets sectionId before
 * setCommunitySubjectUserInfo, since the moderator flag depends on it, and calls setSubjectInfo
 * for the view count, section and follow state. Tapping the avatar opens the author's zone once an
 * author id is stored.
 */
package com.garnorio.market.widget.community;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.network.request.user.UserInfoManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.attention.AttentionAnLiView;
import com.garnorio.market.view.attention.AttentionView;
import com.garnorio.market.view.shader.VipImageView;
import com.yxxinglin.xzid5411.R;

/**
 * 发帖人信息布局
 */
public class CommunitySubjectUserInfoLayout extends ConstraintLayout implements View.OnClickListener {

    // 头像
    private VipImageView avatarView;
    // 名称
    private TextView nameView;
    // 版主
    private TextView ownerFlagView;
    // 认证理由
    private TextView authReasonView;
    // 时间
    private TextView timeView;

    // 查看数
    private TextView seeView;
    /**
     * 来自
     */
    private TextView fromView;
    /**
     * 板块名称
     */
    private TextView plateNameView;
    /**
     * 举报
     */
    private TextView reportView;

    private String authorId;

    // 板块id
    private String sectionId;

    /**
     * 关注按钮
     */
    private AttentionAnLiView attentionView;

    public CommunitySubjectUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        avatarView =
                (VipImageView) view.findViewById(R.id.layout_subject_item_customer_icon);
        nameView =
                (TextView) view.findViewById(R.id.layout_subject_item_customer_user_name);
        ownerFlagView =
                (TextView) view.findViewById(R.id.layout_subject_item_customer_section_owner);
        authReasonView =
                (TextView) view.findViewById(R.id.layout_subject_item_customer_section_auth_reason);
        timeView =
                (TextView) view.findViewById(R.id.layout_subject_item_customer_time);
        seeView = (TextView) view.findViewById(R.id.layout_subject_item_see);
        fromView = (TextView) view.findViewById(R.id.layout_subject_item_from);
        plateNameView = (TextView) view.findViewById(R.id.layout_subject_item_plate_name);
        reportView = (TextView) view.findViewById(R.id.layout_subject_item_report);
        // The layout itself handles avatar clicks, through onClick below.
        avatarView.setOnClickListener(this);
        attentionView =
                (AttentionAnLiView) findViewById(R.id.layout_subject_item_attention);
    }

    /**
     * 设置sectionId
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * 设置发帖人信息
     *
     * @param userInfo 发帖人信息
     */
    public void setCommunitySubjectUserInfo(String userId,
                                            EntityUserInfoBean userInfo,
                                            String subjectTime) {
        // userInfo and its userId must be non-null, because both are dereferenced, and equals is
        // called on authorId below.
        authorId = userInfo.userId;
        String avatar = userInfo.userIcon;
        String name = userInfo.displayName;

        // 填充数据
        ImageDisplayHelper.displayImage(avatar, avatarView,
                ImageDisplayHelper.createAvatarOptions());

        avatarView.setVipLevel(userInfo.userVip);

        nameView.setText(name);
        timeView.setText(subjectTime);
        // 是否是版主判断
        ownerFlagView.setVisibility(authorId.equals(userId) ? VISIBLE : GONE);
        if (TextUtils.isEmpty(sectionId)) {
            ownerFlagView.setVisibility(GONE);
        } else {
            EntityUserInfoBean ownerUserInfo =
                    UserInfoManager.getInstance(getContext()).getSectionOwner(sectionId);
            if (ownerUserInfo != null) {
                if (authorId.equals(ownerUserInfo.userId)) {
                    ownerFlagView.setVisibility(VISIBLE);
                } else {
                    ownerFlagView.setVisibility(GONE);
                }
            } else {
                ownerFlagView.setVisibility(GONE);
            }
        }

        // 判断是否显示原因
        if (!TextUtils.isEmpty(userInfo.v_reason) && !userInfo.isFlagExpireTime()) {
            authReasonView.setVisibility(VISIBLE);
            nameView.setTextColor(getResources().getColor(R.color.common_basic_red));
        } else {
            authReasonView.setVisibility(GONE);
            nameView.setTextColor(getResources().getColor(R.color.common_text));
        }
        authReasonView.setText(userInfo.v_reason);
    }


    /**
     * 设置帖子信息
     */
    public void setSubjectInfo(final CommunitySubjectBean subjectBean) {

        // For example, a viewCount of 128 shows "128人浏览". A post without subjectBean.plate
        // shows no section.
        seeView.setText(subjectBean.viewCount + "人浏览");
        plateNameView.setText(subjectBean.plate != null ? subjectBean.plate.sectionName : "");
        seeView.setVisibility(VISIBLE);
        fromView.setVisibility(subjectBean.plate != null ? VISIBLE : GONE);
        plateNameView.setVisibility(subjectBean.plate != null ? VISIBLE : GONE);
        // The report entry is always hidden here, and setOnReportClick only attaches a listener to
        // it.
        reportView.setVisibility(GONE);
        attentionView.setVisibility(VISIBLE);
        // The follow button targets the post author. Its initial state comes from
        // AttentionView.isAttention for that id, and subjectBean.userInfo must be non-null.
        String userId =subjectBean.userInfo.userId;
        plateNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When plate is null the section name is hidden, so this listener can only be
                // reached for a post that has a section.
                CommunityModuleUtils.startCommunityPlateDetailActivity(getContext(), subjectBean.plate, 0);
            }
        });

        attentionView.setAttentionId(userId, AttentionView.isAttention(getContext(), userId));

    }

    /**
     * 设置帖子的举报点击
     */
    public void setOnReportClick(OnClickListener listener) {
        reportView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setCommunitySubjectUserInfo has stored an author id.
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        UserModuleUtils.startMyZoneActivity(getContext(), authorId);
    }
}
