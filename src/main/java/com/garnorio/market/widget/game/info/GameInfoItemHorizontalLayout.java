/*
 * Fills a horizontal list row for a game: icon, name, a second line, a property tag, a score
 * reward, a reservation count and the download button. The second line shows category and size,
 * heat and version, or a listing time. A caller sets flags such as setDownload, setShowGrade and
 * setInSearch, then binds a bean through one of the two setEntitySimpleAppInfoBean overloads. Both
 * overloads end in the parent's bind. The overridden hook setGameSubscribe fills the same views
 * with a grade icon, listing time and reservation count. Package install and remove callbacks
 * recompute the score reward, and in search mode a download click is recorded in search history
 * before the parent handles it.
 */
package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.FormatUtil;
import com.garnorio.common.LogUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.helper.SearchHistoryManager;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.view.icon.GiftIcon;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

/**
 * 水平展示的布局体
 */
public class GameInfoItemHorizontalLayout extends GameInfoItemInListLayout {

    // 图标
    protected GameIconView iconView;
    // 名称
    protected TextView nameView;
    // 容器
    protected View contentView;
    // 大小
    protected ViewGroup sizeLayout;
    protected TextView sizeView;
    // 简介
    protected TextView infoView;
    // 属性标签
    protected TextView typeView;
    // 积分提示
    protected TextView pointView;
    // 下载状态显示
    protected DownloadTextView downView;
    // 礼包
    protected GiftIcon giftView;
    // 角标
    protected ImageView recommendView;
    protected TextView cancelView;
    /**
     * Shows the reservation count. Downloadable entries and search rows hide it.
     */
    protected TextView countView;
    // 是否显示评分，默认不显示
    private boolean showGrade;
    // 是否支持下载
    private boolean downloadEnabled;

    /**
     * Read during binding and clicks, so set it before the bean is bound. It hides the count, is
     * passed negated to the listing-time formatter, and makes download clicks go into search
     * history.
     */
    private boolean inSearch;

    public GameInfoItemHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = view.findViewById(R.id.layout_game_info_item_horizontal_icon);
        contentView = view.findViewById(R.id.layout_game_info_item_horizontal_name_content);
        nameView = view.findViewById(R.id.layout_game_info_item_horizontal_name);
        sizeLayout = view.findViewById(R.id.layout_game_info_item_horizontal_size_layout);
        sizeView = view.findViewById(R.id.layout_game_info_item_horizontal_size);
        infoView = view.findViewById(R.id.layout_game_info_item_horizontal_info);
        typeView = view.findViewById(R.id.layout_game_info_item_horizontal_type);
        downView = view.findViewById(R.id.layout_game_info_item_horizontal_down);
        giftView = view.findViewById(R.id.layout_game_info_item_horizontal_gift);
        downView.setOnClickListener(this);
        pointView = view.findViewById(R.id.layout_game_info_item_horizontal_point);
        recommendView = view.findViewById(R.id.layout_game_info_item_horizontal_recommend);
        cancelView = view.findViewById(R.id.layout_game_info_item_horizontal_cancel);
        countView = view.findViewById(R.id.layout_game_info_item_horizontal_count);

    }

    /**
     * 是否设置角标
     *
     * @param isShow
     */
    public void setFlagVisibility(boolean isShow) {
        // recommendView is checked for null here, though other views found in initView are used
        // without a check.
        if (recommendView != null) {
            recommendView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 简化样式
     *
     * @param isGameType
     */
    public void applyCompactStyle(boolean isGameType) {
        // Changes only text sizes, the info text's color and its single-line ellipsis, and hides
        // the count; margins and visibility of other views stay as they are.
        countView.setVisibility(View.GONE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        infoView.setTextColor(getResources().getColor(R.color.common_text_gray));
        infoView.setSingleLine();
        infoView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 是否显示评分
     */
    public void setShowGrade(boolean showGrade) {
        // Read only in setGameSubscribe, so it must be set before that hook runs.
        this.showGrade = showGrade;
    }

    /**
     * 设置是否支持下载
     *
     * @param isSupport
     */
    public void setDownload(boolean isSupport) {
        // Read when a bean is bound. When it is false the bind adds no icon listener, and one set
        // by an earlier bind stays attached.
        downloadEnabled = isSupport;
    }

    /**
     * 显示简介与上线提醒，isCompact 时隐藏大小栏
     *
     * @param entitySimpleAppInfoBean
     * @param isGameType
     */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean, boolean isGameType, boolean isCompact) {
        // Runs the full bind first with needHotRate false, then overwrites its texts. The second
        // line becomes the summary, and, unless compact, the info line becomes the first piece of
        // the reminder.
        setEntitySimpleAppInfoBean(entitySimpleAppInfoBean, false);
        sizeView.setText(entitySimpleAppInfoBean.summary);
        if (!isCompact) {
            if (TextUtils.isEmpty(entitySimpleAppInfoBean.reminder)) {
                infoView.setText("上线时间待定");
            } else {
                // Splits on a newline, an ASCII comma or a full-width comma and keeps the first
                // piece, so "Beta opens,more later\nsoon" shows "Beta opens". An empty or null
                // reminder shows the fixed to-be-decided text.
                infoView.setText(entitySimpleAppInfoBean.reminder.split("[\\n,，]")[0]);
            }
        }
        if (isCompact) {
            sizeLayout.setVisibility(View.GONE);
            // Compact mode hides the size row and sets 8dp above the name block and 10dp below the
            // info text. Both casts require RelativeLayout parents, and the margins are edited in
            // place on the existing params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 8);
            layoutParams = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 10);
        } else {
            sizeView.setSingleLine();
            sizeView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * needHotRate picks the second line for downloadable entries: a hot icon, the heat in red and
     * the version, or category and size. The summary is always written to the info line first.
     */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean, boolean needHotRate) {
        iconView.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
        ImageDisplayHelper.displayImage(entitySimpleAppInfoBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        nameView.setText(entitySimpleAppInfoBean.title);
        infoView.setText(entitySimpleAppInfoBean.summary);
        if (downloadEnabled) {
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameDetailActivity(getContext(), entitySimpleAppInfoBean.title, entitySimpleAppInfoBean.appId + "");
                }
            });
        }
        LogUtils.log(canDownload(entitySimpleAppInfoBean), entitySimpleAppInfoBean.title);
        // Everything in this block runs only for entries canDownload accepts. For any other entry,
        // sizeView, typeView, pointView and countView keep what an earlier bind or
        // setGameSubscribe left there.
        if (canDownload(entitySimpleAppInfoBean)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (needHotRate) {
                ssb.append(TextSpanUtils.imageText(getContext(), R.drawable.ic_hot_rate_red));
                // Example: a hotRate of 87 gives "  87°C", all colored red. A version of "1.2"
                // then appends "    V1.2", while "v1.2" or "V1.2" is appended as given, with no
                // extra V.
                String hotRate = String.format("  %s°C", entitySimpleAppInfoBean.hotRate);
                int length = hotRate.length();
                SpannableString spannableHot = new SpannableString(hotRate);
                spannableHot.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_basic_red)), 0, hotRate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(spannableHot);
                String versionName = "    ";
                if (!entitySimpleAppInfoBean.versionName.toLowerCase().startsWith("v")) {
                    versionName += "V";
                }
                versionName += entitySimpleAppInfoBean.versionName;
                ssb.append(versionName);
            } else {
                String category = entitySimpleAppInfoBean.secStandardCategoryName;
                // The secondary category is preferred and the standard one is used only when it is
                // empty, giving for example "RPG • " plus the formatted download size.
                if (TextUtils.isEmpty(category)) {
                    category = entitySimpleAppInfoBean.standardCategoryName;
                }
                ssb.append(String.format("%s • %s", category, FormatUtil.formatFileSize(entitySimpleAppInfoBean.downloadSize)));
            }

            sizeView.setText(ssb);
            if (!TextUtils.isEmpty(entitySimpleAppInfoBean.propertyFlag)) {
                typeView.setText(entitySimpleAppInfoBean.propertyFlag);
                typeView.setVisibility(VISIBLE);
            } else {
                typeView.setVisibility(GONE);
            }
            setDownPoint(entitySimpleAppInfoBean);
            countView.setVisibility(GONE);
        }
        // Search rows hide the count even for entries the block above skipped.
        if (inSearch) {
            countView.setVisibility(GONE);
        }
        super.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
    }

    @Override
    protected void setGameSubscribe(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        // Undoes what the download bind may have set: size row and info visible, property tag and
        // score reward hidden.
        sizeLayout.setVisibility(VISIBLE);
        infoView.setVisibility(VISIBLE);
        typeView.setVisibility(GONE);
        pointView.setVisibility(GONE);
        if (showGrade) {
            // A grade other than A, B, C or S, including null, falls back to the S icon.
            int gradeRest = R.drawable.ic_grade_2_s;
            if ("A".equals(entitySimpleAppInfoBean.grade)) {
                gradeRest = R.drawable.ic_grade_2_a;
            } else if ("B".equals(entitySimpleAppInfoBean.grade)) {
                gradeRest = R.drawable.ic_grade_2_b;
            } else if ("C".equals(entitySimpleAppInfoBean.grade)) {
                gradeRest = R.drawable.ic_grade_2_c;
            } else if ("S".equals(entitySimpleAppInfoBean.grade)) {
                gradeRest = R.drawable.ic_grade_2_s;
            }
            nameView.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 3));
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, gradeRest, 0);
        }
        // The listing time replaces the second line, and the reservation count is written to
        // countView without changing its visibility.
        sizeView.setText(GameSubscribeManager.getInstance().formatListingTimeDetail(entitySimpleAppInfoBean.confirm_publish_time_flag, entitySimpleAppInfoBean.released_datetime, !inSearch));
        countView.setText(GameSubscribeManager.formatReserveCount(entitySimpleAppInfoBean.foreshow_amout));
        refreshDownloadText(entitySimpleAppInfoBean);
    }

    /**
     * 是否显示预约数
     *
     * @param showCount
     */
    public void setCountVisibility(boolean showCount) {
        this.countView.setVisibility(showCount ? View.VISIBLE : View.GONE);
    }

    public void setInSearch(boolean inSearch) {
        this.inSearch = inSearch;
    }

    @Override
    public void onPackageAdded(String pkg) {
        super.onPackageAdded(pkg);
        // The score reward depends on whether the package is installed, so it is recomputed after
        // the parent has handled the change.
        setDownPoint(appInfo);
    }

    @Override
    public void onPackageRemoved(String pkg) {
        super.onPackageRemoved(pkg);
        setDownPoint(appInfo);
    }

    /**
     * 设置待下载积分
     */
    private void setDownPoint(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        // 游戏存在积分，下载状态为 0，且未安装
        if (entitySimpleAppInfoBean.awardPoint > 0 && DownloadManager.getDownloadState(getContext(), entitySimpleAppInfoBean.downloadUrl) == 0 && !PackageInfoUtils.getInstance().isInstalled(entitySimpleAppInfoBean.pkg)) {
            // Example: an awardPoint of 20 gives " +20积分". In the other branch INVISIBLE keeps the
            // view's space.
            pointView.setText(" +" + entitySimpleAppInfoBean.awardPoint + "积分");
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isDownloadClick(View container) {
        return container.equals(downView);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        if (downView != null) {
            downView.setDownloadStatus(status, isSpeedEnabled());
        }
    }

    /**
     * The button status is set first, then the parent writes the progress text over it.
     */
    @Override
    protected void updateDownloadProgress(long loadedSize, long totalSize, String url, int status) {
        setDownloadStatus(status);
        super.updateDownloadProgress(loadedSize, totalSize, url, status);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downView;
    }

    @Override
    public void setDownloadClick() {
        if (inSearch) {
            // Recorded in search history with the bound bean's title before the parent handles the
            // click, so appInfo must be bound by then.
            SearchHistoryManager.getInstance().recordDownload(getDownloadUrl(), appInfo.title);
        }
        super.setDownloadClick();
    }
}
