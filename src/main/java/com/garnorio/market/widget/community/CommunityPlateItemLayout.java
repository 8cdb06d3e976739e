/*
 * Renders one community section row: an icon, the section name, a count or sub-section line, an
 * optional moderator line and a follow control. A host inflates it, then may call setPlateDetail,
 * setChoiceMode and setShowAttentionPlateView, and only after that calls
 * setEntityCommunityPlateItemBean, because that method reads the three flags when it decides what
 * to show. plateDetailMode is never cleared once set, so a reused row keeps the detail sizes.
 * Click handling for the whole row is attached only when the caller passes clickable as true.
 */
package com.garnorio.market.widget.community;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.community.PlateClickListener;
import com.garnorio.market.network.request.user.UserInfoManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.attention.AttentionPlateView;
import com.yxxinglin.xzid5411.R;

/**
 * 板块item布局
 */
public class CommunityPlateItemLayout extends RelativeLayout {

    /**
     * 图标
     */
    private ImageView iconView;

    /**
     * 板块名
     */
    private TextView nameView;

    /**
     * 版主
     */
    private TextView ownerView;

    /**
     * 总数
     */
    private TextView totalCountView;

    /**
     * 当前数量
     */
    private TextView currentCountView;

    /**
     * 关注布局
     */
    private AttentionPlateView attentionView;

    /**
     * 内容布局
     */
    private View contentView;

    /**
     * 是否显示版块详情样式
     */
    private boolean plateDetailMode;

    /**
     * 选择模式
     */
    private boolean choiceMode;

    /**
     * 是否需要显示关注图标
     */
    private boolean showAttentionView;

    public CommunityPlateItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up once here, after the XML children exist. Every setter
        // below uses these fields without null checks, so none of them may run before inflation
        // finishes.
        iconView = (ImageView) findViewById(R.id.layout_community_plate_item_icon);
        nameView = (TextView) findViewById(R.id.layout_community_plate_item_name);
        ownerView = (TextView) findViewById(R.id.layout_community_plate_item_section_owner);
        totalCountView = (TextView) findViewById(R.id.layout_community_plate_item_total_count);
        currentCountView = (TextView) findViewById(R.id.layout_community_plate_item_current_count);
        attentionView = (AttentionPlateView) findViewById(R.id.layout_community_plate_item_attention);
        contentView = findViewById(R.id.layout_community_plate_item_content);
    }

    /**
     * 设置为板块详情模式
     */
    public void setPlateDetail() {
        // 53dp is used both for the icon square and for the content block height, so the text
        // block is exactly as tall as the icon. dip2px converts dp to pixels for the screen
        // density.
        int size = DensityUtils.dip2px(getContext(), 53 );

        ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
        iconLayoutParams.width = size;
        iconLayoutParams.height = size;

        contentView.setPadding(DensityUtils.dip2px(getContext(), 9), 0, DensityUtils.dip2px(getContext(), 9), 0);

        ViewGroup.MarginLayoutParams contentViewlayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentViewlayoutParams.height = size;

        ViewGroup.MarginLayoutParams nameViewlayoutParams = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();
        nameViewlayoutParams.topMargin = DensityUtils.dip2px(getContext(), 5);

        // The cast assumes totalCountView sits directly in a RelativeLayout. ALIGN_PARENT_BOTTOM
        // pins it to the bottom with a 5dp gap, which matches the name's 5dp top margin.
        LayoutParams totalCountViewlayoutParams = (LayoutParams) totalCountView.getLayoutParams();
        totalCountViewlayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 5);
        totalCountViewlayoutParams.addRule(ALIGN_PARENT_BOTTOM);

        // The one-argument setTextSize takes sp units.
        nameView.setTextSize(16);
        ownerView.setTextSize(12);
        totalCountView.setTextSize(12);
        currentCountView.setTextSize(12);

        this.plateDetailMode = true;

        setBackgroundResource(R.color.common_white);
        // The layout params were changed in place, so a new layout pass is requested to apply the
        // new sizes.
        requestLayout();
    }

    /**
     * 是否是选择模式
     */
    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * 是否需要显示关注按钮
     */
    public void setShowAttentionPlateView(boolean showAttentionView) {
        this.showAttentionView = showAttentionView;
    }

    /**
     * 设置数据
     *
     * @param clickable 是否响应整个item的点击
     */
    public void setEntityCommunityPlateItemBean(final EntityCommunityPlateItemBean entity,
                                                boolean clickable, final PlateClickListener plateClickListener) {
        // 图标
        ImageDisplayHelper.displayImage(entity.sectionCover, iconView,
                ImageDisplayHelper.createGameIconOptions());
        nameView.setText(entity.sectionName);

        // For a category, the second line lists the child section names joined with "、". For
        // example, [A, B, C] gives "A、B、C", and an empty list gives an empty line.
        // childSectionNames must be non-null here, or the loop throws.
        if ("category".equals(entity.subjectType)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : entity.childSectionNames) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("、");
                }
                stringBuilder.append(item);
            }
            totalCountView.setText(stringBuilder);
            currentCountView.setVisibility(GONE);
        } else {

            try {
                // Both counts arrive as strings. Today's count is clamped to the total, so today
                // "12" with total "9" shows 9 and 9. If either string fails to parse, the catch
                // formats the raw strings unchanged.
                int todayCount = Integer.valueOf(entity.subjectTodayCount);
                int totalCount = Integer.valueOf(entity.subjectCount);
                if (todayCount > totalCount) {
                    todayCount = totalCount;
                }

                // The formatted resource string goes through Html.fromHtml, so any markup in it is
                // rendered.
                totalCountView.setText(Html.fromHtml(getResources().getString(R.string.text_format_plate_info,
                        String.valueOf(todayCount), String.valueOf(totalCount))));
            } catch (Exception e) {
                totalCountView.setText(Html.fromHtml(getResources().getString(R.string.text_format_plate_info,
                        entity.subjectTodayCount, entity.subjectCount)));
            }
            currentCountView.setVisibility(GONE);

        }

        // The moderator line is hidden by default. Only the detail branch can show it again, and
        // only when the section has a known owner.
        ownerView.setVisibility(GONE);

        // 板块详情 版主和关注
        if (plateDetailMode) {
            // The owner is looked up by sectionId. A null result means no known owner, and the
            // line stays hidden.
            final EntityUserInfoBean userInfo = UserInfoManager.getInstance(getContext()).getSectionOwner(entity.sectionId);
            if (userInfo != null) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(getResources().getString(R.string.text_community_section_onwer));
                stringBuilder.append("  ");
                stringBuilder.append(TextSpanUtils.colorText(userInfo.displayName,
                        getResources().getColor(R.color.common_basic_red)));
                ownerView.setText(stringBuilder);
                ownerView.setVisibility(VISIBLE);
                // A userAuth owner gets a badge drawable at the right end. Passing 0 clears any
                // badge left over from an earlier bind.
                boolean isVip = userInfo.userAuth;
                ownerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        isVip ? R.drawable.lion_icon_user_zone_reason_v2 : 0, 0);
                ownerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserModuleUtils.startMyZoneActivity(getContext(), userInfo.userId);
                    }
                });
            }

            // In detail mode the follow view receives the choice flag, the entity, the listener
            // and the follow state. Its visibility is not changed here.
            attentionView.setChoiceMode(choiceMode);
            attentionView.setEntityCommunityPlateItemBean(entity);
            attentionView.setOnPlateItemClickListener(plateClickListener);
            attentionView.setAttentionId(entity.sectionId, "section_id", entity.hasFollow);

        } else {
            // Outside detail mode, showing the follow button also replaces the count text set
            // above with the section summary.
            if (showAttentionView) {
                attentionView.setEntityCommunityPlateItemBean(entity);
                attentionView.setAttentionId(entity.sectionId, "section_id", entity.hasFollow);
                attentionView.setVisibility(VISIBLE);
                totalCountView.setText(entity.sectionSummary);
            } else {
                attentionView.setVisibility(GONE);
            }
        }

        // Choice mode hides every secondary line and centres the name vertically. The rule is
        // added to the name's existing params and is not removed by a later bind.
        if (choiceMode) {
            ownerView.setVisibility(GONE);
            totalCountView.setVisibility(GONE);
            currentCountView.setVisibility(GONE);
            LayoutParams layoutParams = (LayoutParams) nameView.getLayoutParams();
            layoutParams.addRule(CENTER_VERTICAL, TRUE);
        }

        // When clickable is false no listener is set, so a listener from an earlier bind stays in
        // place. A null plateClickListener turns clicks into no-ops.
        if (clickable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plateClickListener != null) {
                        plateClickListener.onPlateClick(entity);
                    }
                }
            });
        }
    }
}
