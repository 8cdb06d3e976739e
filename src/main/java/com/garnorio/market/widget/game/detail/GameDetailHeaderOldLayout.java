/*
 * Shows the top section of the game detail page. After inflation it looks up its child views, and
 * setEntityGameDetailBean fills them from one detail bean. That call also starts loading a
 * gradient from the game icon, which replaces the solid red background once it is ready. Every
 * layout pass rebuilds a closed path whose top edge slopes up from the icon's vertical centre on
 * the left to a point 57dp higher on the right; onDraw fills that path white behind the children.
 * onFinishInflate must run before setEntityGameDetailBean or hideGradeViews, since both use the
 * views it finds.
 */
package com.garnorio.market.widget.game.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.DensityUtils;
import com.garnorio.market.dialog.GradeHelper;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.utils.CountFormatUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.file.GradientListener;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.view.CustomRatingBar;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情
 * 头部布局（旧样式）
 */
public class GameDetailHeaderOldLayout extends ConstraintLayout {

    private GameIconView iconView;
    private TextView nameView;
    private TextView sizeView;
    private TextView categoryView;
    private TextView languageView;
    private TextView versionView;
    private TextView infoView;
    private TextView ratingNumView;
    private TextView subscribeView;
    private CustomRatingBar ratingBar;
    private ImageView gradeView;
    private TextView gradeControlView;
    /**
     * Fills the path in white in onDraw; the path starts empty, so nothing extra is drawn before
     * the first layout pass builds it.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private View adapterLayout;
    private TextView adapterSdkView;
    private GameAdapterInfoLayout adapterInfoLayout;

    public GameDetailHeaderOldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This solid red shows until the icon gradient loaded in setEntityGameDetailBean replaces
        // it through setBackgroundDrawable.
        setBackgroundColor(0xFFFF6868);
        // ViewGroups skip onDraw by default, and clearing that flag is what lets onDraw paint the
        // white path.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (GameIconView) findViewById(R.id.fragment_game_detail_header_old_icon);
        nameView = (TextView) findViewById(R.id.fragment_game_detail_header_old_name);
        sizeView = (TextView) findViewById(R.id.fragment_game_detail_header_old_size);
        categoryView = (TextView) findViewById(R.id.fragment_game_detail_header_old_category);
        languageView = (TextView) findViewById(R.id.fragment_game_detail_header_old_language);
        versionView = (TextView) findViewById(R.id.fragment_game_detail_header_old_version);
        infoView = (TextView) findViewById(R.id.fragment_game_detail_header_old_info);
        gradeView = (ImageView) findViewById(R.id.fragment_game_detail_header_old_grade);
        gradeControlView = (TextView) findViewById(R.id.fragment_game_detail_header_old_grade_control);
        ratingBar = (CustomRatingBar) findViewById(R.id.fragment_game_detail_header_old_rating);
        // Grey stars mark the unfilled part and white stars the filled part; indicator mode makes
        // the bar display-only, so touches cannot change the rating.
        ratingBar.setNormalStar(getResources().getDrawable(R.drawable.lion_icon_game_stars_gary));
        ratingBar.setSelectStar(getResources().getDrawable(R.drawable.lion_icon_game_stars_white));
        ratingBar.setIsIndicator(true);
        ratingNumView = (TextView) findViewById(R.id.fragment_game_detail_header_old_num);
        subscribeView = (TextView) findViewById(R.id.fragment_game_detail_header_old_subscribe);

        adapterLayout = findViewById(R.id.fragment_game_detail_adapter_layout);
        adapterSdkView = (TextView) findViewById(R.id.fragment_game_detail_adapter_layout_sdk);
        adapterInfoLayout = (GameAdapterInfoLayout) findViewById(R.id.fragment_game_detail_adapter_layout_content);
    }

    public void hideGradeViews() {
        gradeView.setVisibility(View.GONE);
        gradeControlView.setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs after the background has been drawn and before the children are drawn, so the white
        // shape lies over the background and under every child view.
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    /**
     * 设置游戏详情信息
     */
    public void setEntityGameDetailBean(EntityGameDetailBean entityGameDetailBean) {

        //适配信息
        boolean adapterRemark = !TextUtils.isEmpty(entityGameDetailBean.adapt_remark);
        // The adapter section is made visible only when a remark exists; an empty or null remark
        // leaves its visibility as the layout set it.
        if (adapterRemark) {
            adapterSdkView.setText(entityGameDetailBean.adapt_remark);
            adapterSdkView.setVisibility(VISIBLE);
            adapterLayout.setVisibility(VISIBLE);
        }
        // Only beans with isCrack set pass their package name to the adapter info layout, together
        // with the section view and whether a remark was shown.
        if (entityGameDetailBean.isCrack) {
            adapterInfoLayout.setPackageName(entityGameDetailBean.pkg, adapterLayout, adapterRemark);
        }

        // 图标
        iconView.setEntitySimpleAppInfoBean(entityGameDetailBean);
        // The icon options from ImageDisplayHelper govern how the game icon is loaded into the
        // icon view.
        ImageDisplayHelper.displayImage(
                entityGameDetailBean.icon,
                iconView, ImageDisplayHelper.createGameIconOptions());
        // 名字
        if (!TextUtils.isEmpty(entityGameDetailBean.gfTitle)) {
            // An empty title leaves whatever text the name view already has.
            nameView.setText(entityGameDetailBean.gfTitle);
        }
        // 大小
        if (entityGameDetailBean.downloadSize > 0) {
            // Only a positive size is shown, formatted by FormatUtil; a zero or negative size
            // hides the view.
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(FormatUtil.formatFileSize(entityGameDetailBean.downloadSize));
        } else {
            sizeView.setVisibility(View.GONE);
        }
        // 分类
        if (!TextUtils.isEmpty(entityGameDetailBean.gameType)) {
            categoryView.setText(entityGameDetailBean.gameType);
        } else {
            categoryView.setVisibility(View.GONE);
        }
        // 语言
        languageView.setText(entityGameDetailBean.language);
        // 版本&&最近更新
        String versionStr = entityGameDetailBean.versionName;
        StringBuilder versionText = new StringBuilder();
        if (!TextUtils.isEmpty(versionStr)) {
            // %5s right-aligns the single space within five characters, so the version is followed
            // by five spaces; for example "1.2.0" becomes "1.2.0     " before the time.
            versionText.append(String.format("%s%5s", versionStr, " "));
        }
        // Either branch appends createTime unchanged; with the four spaces after it, the line
        // reads "1.2.0     <time>    ", then the hot icon and, for example, " 98°C".
        if (entityGameDetailBean.isSubscribe()) {
            versionText.append(String.format("%s", entityGameDetailBean.createTime));
        } else {
            versionText.append(String.format("%s", entityGameDetailBean.createTime));
        }
        versionText.append("    ");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(versionText);
        // An inline image span from TextSpanUtils places the hot-rate icon between the spaced
        // version/time text and the rate.
        spannableStringBuilder.append(TextSpanUtils.imageText(getContext(), R.drawable.ic_hot_rate_white_old));
        spannableStringBuilder.append(String.format(" %s°C", entityGameDetailBean.hotRate));
        versionView.setText(spannableStringBuilder);
        //预约数量
        if (entityGameDetailBean.isSubscribe()) {
            // Subscribe games show the formatted foreshow count instead of the version line; all
            // other games show the version line and hide the count.
            versionView.setVisibility(View.GONE);
            subscribeView.setVisibility(View.VISIBLE);
            subscribeView.setText(CountFormatUtils.formatCount(entityGameDetailBean.foreshow_amout));
        } else {
            versionView.setVisibility(View.VISIBLE);
            subscribeView.setVisibility(View.GONE);
        }
        // 简介
        infoView.setText(entityGameDetailBean.summary);
        //等级
        int gradeMipmapId = R.drawable.ic_grade_s;
        // The icon starts as S, so a null or unrecognised grade also shows S; equals is called on
        // the literal, so a null grade does not throw.
        if ("A".equals(entityGameDetailBean.grade)) {
            gradeMipmapId = R.drawable.ic_grade_a;
        } else if ("B".equals(entityGameDetailBean.grade)) {
            gradeMipmapId = R.drawable.ic_grade_b;
        } else if ("C".equals(entityGameDetailBean.grade)) {
            gradeMipmapId = R.drawable.ic_grade_c;
        } else if ("S".equals(entityGameDetailBean.grade)) {
            gradeMipmapId = R.drawable.ic_grade_s;
        }
        gradeView.setImageResource(gradeMipmapId);
        // GradeHelper's singleton binds the grade entry using both the control text and the grade
        // image.
        GradeHelper.getInstance().bindGradeEntry(getContext(), entityGameDetailBean, gradeControlView, gradeView);
        //评分
        ratingBar.setRating(Float.valueOf(String.valueOf(entityGameDetailBean.gameStar)));
        ratingNumView.setText(String.format("%.1f", entityGameDetailBean.gameStar));

        // The listener reports the target size as the view's current width and height, or 0 once
        // the activity is finishing; the loaded drawable becomes the background only if the
        // activity is not finishing.
        ImageDisplayHelper.loadImageGradient(
                entityGameDetailBean.icon, new GradientListener() {
                    @Override
                    public void onGradientLoaded(Drawable gradientDrawable) {
                        if (!isActivityFinishing()) {
                            setBackgroundDrawable(gradientDrawable);
                        }
                    }

                    @Override
                    public int getTargetWidth() {
                        if (!isActivityFinishing()) {
                            return getViewWidth();
                        }
                        return 0;
                    }

                    @Override
                    public int getTargetHeight() {
                        if (!isActivityFinishing()) {
                            return getViewHeight();
                        }
                        return 0;
                    }
                });
    }

    /**
     * 获取View的宽度
     */
    private int getViewWidth() {
        return getWidth();
    }

    /**
     * 获取view的高度
     */
    private int getViewHeight() {
        return getHeight();
    }

    /**
     * 判断当前上下文是否结束
     */
    private boolean isActivityFinishing() {
        // A context that is not an Activity counts as finishing, so in that case no gradient is
        // applied and the reported target size is 0.
        if (getContext() instanceof Activity) {
            return ((Activity) getContext()).isFinishing();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, an icon at top 100px and 60px high gives a middle of 130; at 3x density
        // 57dp is 171px, so the right end of the slope sits at -41, above the view, and the white
        // edge crosses the view's top.
        int iconMiddleY = iconView.getTop() + iconView.getHeight() / 2;
        int diffHeight = DensityUtils.dip2px(getContext(), 57);
        int objTop = iconMiddleY - diffHeight;
        // Resetting first makes each layout pass replace the shape instead of adding segments to
        // it.
        path.reset();
        path.moveTo(0, iconMiddleY);
        path.lineTo(getWidth(), objTop);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
    }

    public int getGameIconTop() {
        // The value is relative to this layout and is 0 before the first layout pass.
        return iconView.getTop();
    }
}
