/*
 * Drives the bottom bar of the game detail page: it decides which of the normal download, speed
 * download and UC download buttons show, and slides the button strip between its full and
 * collapsed positions. refreshDownloadState picks the visible buttons from the app bean, the
 * install state of pkg and realPkg, the download permission and the current download record;
 * updateVisibility then counts them, shows or hides the arrow and resizes the strip. Package and
 * download events from the shared PackageChangeManager and DownloadManager rerun that refresh, and
 * they arrive only while the view is attached. setEntitySimpleAppInfoBean and setCollectionId must
 * run after inflation, since they use child views found in onFinishInflate.
 */
package com.garnorio.market.widget.game.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.CheckAgeDialog;
import com.garnorio.market.dialog.TortDownloadDialog;
import com.garnorio.market.helper.AccountManager;
import com.garnorio.market.helper.DownloadPermissionManager;
import com.garnorio.market.listener.DownAction;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.UcDownloadHelper;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情页底部按钮
 */
public class GameDetailBottomLayout extends FrameLayout implements DownAction,
        PackageChangeManager.PackageChangeListener,
        DownloadListener {

    /**
     * Strip holding the download buttons; toggleExpand and expand move it through its
     * bottomMargin, and updateVisibility sets its height.
     */
    private ViewGroup expandLayout;
    private GameDetailDownloadNormalLayout downloadNormalLayout;
    private GameDetailDownloadSpeedLayout downloadSpeedLayout;
    private GameDetailCollectionLayout collectionLayout;
    private GameDetailRecommendLayout recommendLayout;

    private ImageView arrowView;
    private TextView ucTextView;

    /**
     * Whether the page shows a historical version; kept here so initViews can pass it to the two
     * download layouts even if setHistory ran before inflation.
     */
    private boolean history;
    /**
     * Set once onDownStatus has replaced the normal button's click handler.
     */
    private boolean downloadBound;

    /**
     * Bean for the shown game; null until setEntitySimpleAppInfoBean, and the download and package
     * callbacks check for that before refreshing.
     */
    private EntitySimpleAppInfoBean appInfo;

    private DownAction onDownAction;
    private GameRecommendCommentAction recommendCommentAction;

    /**
     * True when the strip sits at bottomMargin 0; updateVisibility resets it to match the button
     * count, and the animations flip or clear it.
     */
    private boolean expanded = true;
    /**
     * Number of visible buttons among normal, speed and UC, from 0 to 3, recomputed only in
     * updateVisibility; expand does nothing below 2.
     */
    private int visibleCount = 0;
    /**
     * Holds the 0 to negative-offset animation started by toggleExpand, so overlapping taps can be
     * refused and detaching can end it.
     */
    private ValueAnimator expandAnimator;
    /**
     * Holds the animation back to margin 0 from toggleExpand, and also the collapsing animation
     * started by expand.
     */
    private ValueAnimator collapseAnimator;

    public GameDetailBottomLayout(@NonNull Context context) {
        super(context);
    }

    public GameDetailBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameDetailBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs onFinishInflate to have run, since collectionLayout is looked up there.
     */
    public void setCollectionId(String appId, boolean isCollected) {
        collectionLayout.setCollectionAppId(appId, isCollected);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so the lookups happen here rather than
        // in the constructors.
        initViews(this);
    }

    /**
     * 初始化控件
     *
     * @param parent
     */
    private void initViews(View parent) {
        expandLayout = (ViewGroup)
                parent.findViewById(R.id.activity_game_detail_bottom_expand_layout);
        downloadNormalLayout = (GameDetailDownloadNormalLayout)
                parent.findViewById(R.id.activity_game_detail_bottom_layout_download_normal);
        downloadSpeedLayout = (GameDetailDownloadSpeedLayout)
                parent.findViewById(R.id.activity_game_detail_bottom_layout_download_speed);
        arrowView = (ImageView) parent.findViewById(R.id.activity_game_detail_bottom_arrow);
        ucTextView = (TextView) parent.findViewById(R.id.activity_game_detail_bottom_layout_download_uc_tv);
        collectionLayout = (GameDetailCollectionLayout)
                parent.findViewById(R.id.activity_game_detail_bottom_collection_layout);
        recommendLayout = (GameDetailRecommendLayout)
                parent.findViewById(R.id.activity_game_detail_bottom_recommend_layout);

        // Clicks on the recommend area do nothing until a GameRecommendCommentAction is set.
        recommendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendCommentAction != null) {
                    recommendCommentAction.onRecommendComment();
                }
            }
        });

        // Pushes a history flag set before inflation to the download layouts, which did not exist
        // yet when setHistory ran.
        downloadNormalLayout.setHistory(history);
        downloadSpeedLayout.setHistory(history);

        ucTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads appInfo at click time, so the bean must already be set; with the age
                // check, the UC download starts only from the dialog's listener.
                if (appInfo.isShowCheckAgeDialog()) {
                    new CheckAgeDialog(getContext(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UcDownloadHelper.getInstance().startUcDownload(v.getContext(), appInfo, 0);
                        }
                    }).showDialog();
                } else {
                    UcDownloadHelper.getInstance().startUcDownload(v.getContext(), appInfo, 0);
                }
            }
        });

        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });
    }

    /**
     * 展开或收起
     */
    private void toggleExpand() {
        // A second tap while either animation runs is ignored, so two animators never write the
        // margin at once.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            return;
        }
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) expandLayout.getLayoutParams();
        // The strip moves by 43 dp converted through DensityUtils.dip2px, the same distance that
        // expand uses.
        int expandHeight = DensityUtils.dip2px(getContext(), 43.0F);
        ValueAnimator animator;
        // From the expanded state the margin goes from 0 to minus the offset, pushing the strip
        // down by that amount; from the collapsed state it comes back to 0.
        if (expanded) {
            animator = ValueAnimator.ofInt(0, -expandHeight).setDuration(150);
            expandAnimator = animator;
        } else {
            animator = ValueAnimator.ofInt(-expandHeight, 0).setDuration(150);
            collapseAnimator = animator;
        }
        animator.setInterpolator(new DecelerateInterpolator(1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the current integer into bottomMargin and reassigns the params
                // so the new margin is laid out.
                int value = (int) animation.getAnimatedValue();
                layoutParams.bottomMargin = value;
                expandLayout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag flips only when the animation ends, so while it runs expanded still
                // describes the starting position; a down arrow means expanded and an up arrow
                // means collapsed.
                expanded = !expanded;
                if (expanded) {
                    arrowView.setImageResource(R.drawable.ic_game_detail_arrow_down);
                } else {
                    arrowView.setImageResource(R.drawable.ic_game_detail_arrow_up);
                }
            }
        });
        animator.start();
    }

    /**
     * 收起
     */
    public void expand() {
        // 显示的下载按钮小于2，不需要收起
        if (visibleCount < 2) {
            return;
        }
        // 已经收起状态直接返回
        if (!expanded) {
            return;
        }

        // Unlike toggleExpand, this interrupts a running toggle instead of being refused; cancel
        // also delivers onAnimationEnd to the toggle's listener, which flips expanded, and the
        // assignment below overrides that flip.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        // Marked collapsed at the start rather than the end, so a second call during the animation
        // returns at the check above.
        expanded = false;
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) expandLayout.getLayoutParams();
        int expandHeight = DensityUtils.dip2px(getContext(), 43.0F);
        // Follows the same 0 to minus-offset path as a toggle from the expanded state, but it is
        // stored in collapseAnimator and its end listener sets only the up arrow, leaving expanded
        // alone.
        ValueAnimator animator = ValueAnimator.ofInt(0, -expandHeight).setDuration(150);
        collapseAnimator = animator;
        animator.setInterpolator(new DecelerateInterpolator(1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.bottomMargin = value;
                expandLayout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                arrowView.setImageResource(R.drawable.ic_game_detail_arrow_up);
            }
        });
        animator.start();
    }

    /**
     * 开始下载任务
     */
    public void triggerDownload() {
        // Delegates to the normal download layout's own click path; the speed and UC buttons are
        // not triggered.
        downloadNormalLayout.setDownloadClick();
    }

    /**
     * 设置下载点击监听
     *
     * @param violenceDownAction
     */
    public void setOnGameDetailDownAction(DownAction violenceDownAction) {
        // Receives the onStartDownload and onLoginRequired calls forwarded from this bar; while it
        // is null they go unhandled.
        this.onDownAction = violenceDownAction;
    }

    /**
     * 设置推荐评论监听
     *
     * @param recommendCommentAction
     */
    public void setOnGameRecommendCommentAction(GameRecommendCommentAction recommendCommentAction) {
        this.recommendCommentAction = recommendCommentAction;
    }

    /**
     * 设置是否是历史版本
     *
     * @param history
     */
    public void setHistory(boolean history) {
        // The child layouts are null-checked because this may run before onFinishInflate;
        // initViews applies the stored value afterwards.
        this.history = history;
        if (downloadNormalLayout != null) {
            downloadNormalLayout.setHistory(this.history);
        }
        if (downloadSpeedLayout != null) {
            downloadSpeedLayout.setHistory(this.history);
        }
    }

    /**
     * 设置应用信息
     *
     * @param entitySimpleAppInfoBean
     */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        // appInfo has to be assigned before refreshDownloadState, which reads it throughout; a
        // null bean fails at the pkg access.
        this.appInfo = entitySimpleAppInfoBean;
        refreshDownloadState(entitySimpleAppInfoBean.pkg);
        downloadNormalLayout.setOnGameDetailDownAction(this);
        // When the normal layout reports a checked downloaded file, the recount is posted so it
        // runs after that callback returns and reads the button visibilities as they stand then.
        downloadNormalLayout.setCheckDownladedApkFileAction(new GameInfoDownloadLayout.CheckApkFileAction() {
            @Override
            public void onFileChecked(boolean checked) {
                if (checked) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateVisibility();
                        }
                    });
                }
            }
        });
        // Each child gets its own clone() result rather than this bean.
        downloadNormalLayout.setEntitySimpleAppInfoBean((EntitySimpleAppInfoBean) entitySimpleAppInfoBean.clone());
        downloadSpeedLayout.setOnGameDetailDownAction(this);
        // The speed layout uses the attached test-version bean when there is one, and otherwise
        // the same game.
        if (entitySimpleAppInfoBean.mTestVersionGameBean != null) {
            downloadSpeedLayout.setEntitySimpleAppInfoBean((EntitySimpleAppInfoBean) entitySimpleAppInfoBean.mTestVersionGameBean.clone());
        } else {
            downloadSpeedLayout.setEntitySimpleAppInfoBean((EntitySimpleAppInfoBean) entitySimpleAppInfoBean.clone());
        }
    }

    /**
     * 更新可见性
     */
    private void updateVisibility() {
        // Example: with normal and speed visible and UC gone the count is 2, so the arrow shows,
        // expanded is set with the down arrow and the strip becomes 117 dp tall; with only normal
        // visible the count is 1, the arrow hides and the strip is 50 dp.
        visibleCount = 0;
        if (downloadNormalLayout.getVisibility() == VISIBLE) {
            visibleCount = visibleCount + 1;
        }
        if (downloadSpeedLayout.getVisibility() == VISIBLE) {
            visibleCount = visibleCount + 1;
        }
        if (ucTextView.getVisibility() == VISIBLE) {
            visibleCount = visibleCount + 1;
        }

        if (visibleCount >= 2) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }

        // 显示的按钮大于等于2，展开
        final boolean showExpanded;
        // With 2 or more buttons, expanded is forced back to true even after a collapse. The
        // margin is reset in the layout listener below.
        if (visibleCount >= 2) {
            expanded = true;
            arrowView.setImageResource(R.drawable.ic_game_detail_arrow_down);
            expandLayout.setBackgroundResource(R.drawable.ic_game_detail_bottom_bg);
            showExpanded = true;
        } else {
            expanded = false;
            expandLayout.setBackgroundResource(R.drawable.ic_game_detail_bottom);
            showExpanded = false;
        }

        // Size changes wait for the next layout pass; the listener captures showExpanded from this
        // call, and each call adds a listener of its own.
        expandLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) expandLayout.getLayoutParams();
                // The margin goes back to 0 so a strip collapsed by animation does not stay
                // offset after the buttons change.
                layoutParams.bottomMargin = 0;
                if (showExpanded) {
                    layoutParams.height = DensityUtils.dip2px(getContext(), 117.0F);
                } else {
                    layoutParams.height = DensityUtils.dip2px(getContext(), 50.0F);
                }
                expandLayout.setLayoutParams(layoutParams);
                if (!showExpanded) {
                    // Padding is cleared only in the single-row case; the expanded case keeps
                    // whatever padding the strip has.
                    expandLayout.setPadding(0, 0, 0, 0);
                }
                // removeOnGlobalLayoutListener is available only from JELLY_BEAN, so removal of
                // this one-shot listener is limited to those releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    expandLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 根据安装和下载状态刷新各下载按钮
     *
     * @param pkgName
     */
    private void refreshDownloadState(String pkgName) {
        // Games that forbid download, or that are restricted for this app id, show only the normal
        // button, and the install and speed logic below is skipped.
        if (appInfo.isUnAllowDownload() ||
                DownloadPermissionManager.getInstance().isRestricted(appInfo.appId)) {
            downloadNormalLayout.setVisibility(VISIBLE);
            downloadSpeedLayout.setVisibility(GONE);
            ucTextView.setVisibility(GONE);
            updateVisibility();
            return;
        }

        // Relative games show both the normal and speed buttons, whatever is installed.
        if (GameDetailDownloadNormalLayout.canDownload(appInfo)) {
            if (appInfo.isRelativeGame()) {
                downloadNormalLayout.setVisibility(VISIBLE);
                ucTextView.setVisibility(GONE);
                downloadSpeedLayout.setVisibility(VISIBLE);
                updateVisibility();
                return;
            }
            // 存在加速版下载地址
            if (!TextUtils.isEmpty(appInfo.speedUrl)) {
                ucTextView.setVisibility(GONE);

                // 在pkg和realPkg中选出已安装且版本较高的包
                String currentPkg = appInfo.pkg;
                // When realPkg is set and differs from pkg, both are looked up, and the comparison
                // below picks which installed copy to judge by.
                PackageInfo pkgInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
                PackageInfo realPkgInfo = null;
                if (!TextUtils.isEmpty(appInfo.realPkg) && !appInfo.realPkg.equals(appInfo.pkg)) {
                    realPkgInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.realPkg);
                }
                // realPkg wins when both are installed and pkg's versionCode is not higher, or
                // when only realPkg is installed; otherwise pkg's info is used, and it may be
                // null. Example: pkg at 10 and realPkg at 12 selects realPkg, while pkg at 15 and
                // realPkg at 12 selects pkg.
                if (realPkgInfo != null && pkgInfo != null && pkgInfo.versionCode <= realPkgInfo.versionCode) {
                    currentPkg = appInfo.realPkg;
                } else if (realPkgInfo != null && pkgInfo == null) {
                    currentPkg = appInfo.realPkg;
                } else {
                    realPkgInfo = pkgInfo;
                }
                // Example with versionCode 20 and speed_version_code 14: an installed 10 is below
                // both, so both buttons show; an installed 15 is below versionCode only, so speed
                // hides; an installed 20 or higher reaches the signature check.
                if (realPkgInfo != null) {
                    // 存在游戏
                    if (realPkgInfo.versionCode < appInfo.versionCode &&
                            realPkgInfo.versionCode < appInfo.speed_version_code) {
                        // 同时显示两个按钮
                        downloadSpeedLayout.setVisibility(VISIBLE);
                        downloadNormalLayout.setVisibility(VISIBLE);
                    } else if (realPkgInfo.versionCode < appInfo.versionCode) {
                        downloadSpeedLayout.setVisibility(GONE);
                    } else if (realPkgInfo.versionCode < appInfo.speed_version_code) {
                        downloadNormalLayout.setVisibility(GONE);
                    } else {
                        // 可以都不显示但是要检查签名
                        String md5 = PackageInfoUtils.getInstance().getSignatureMd5(currentPkg);
                        boolean equal = false;
                        if (!TextUtils.isEmpty(md5) && md5.equals(appInfo.speed_download_sign)) {
                            equal = true;
                        }
                        if (equal) {
                            downloadNormalLayout.setVisibility(GONE);
                        } else {
                            downloadSpeedLayout.setVisibility(GONE);
                        }
                    }
                } else {
                    // Nothing is installed under either name, so both downloads are offered.
                    downloadSpeedLayout.setVisibility(VISIBLE);
                    downloadNormalLayout.setVisibility(VISIBLE);
                }
            } else {
                // Without a speed URL, only the normal button and possibly UC remain.
                downloadSpeedLayout.setVisibility(GONE);
                downloadNormalLayout.setVisibility(VISIBLE);

                // 猜测游戏是否安装了,安装过就不显示UC下载
                boolean checkInstalled = false;
                PackageInfo installPackageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
                PackageInfo realPackageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.realPkg);
                // UC is considered only when neither pkg nor realPkg is installed.
                if (installPackageInfo == null && realPackageInfo == null) {
                    checkInstalled = true;
                }
                if (checkInstalled) {
                    // A download record for pkgName whose url is this game's normal or speed URL
                    // counts as already downloading and keeps UC hidden; otherwise UC is shown
                    // only when the bean carries UC download data.
                    DownloadFileBean downloadFileBean = DownloadManager.getInstance().getDownloadFile(getContext(), pkgName);
                    if (downloadFileBean != null &&
                            (downloadFileBean.url.equals(appInfo.downloadUrl) ||
                                    downloadFileBean.url.equals(appInfo.speedUrl))) {
                        // 正在下载
                        ucTextView.setVisibility(GONE);
                    } else {
                        // 没有下载
                        if (appInfo.mUCDownloadBean != null) {
                            ucTextView.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    ucTextView.setVisibility(GONE);
                }
            }
        } else {
            // When canDownload fails, normal stays visible and UC hides; speed shows only for
            // relative games.
            downloadNormalLayout.setVisibility(VISIBLE);
            ucTextView.setVisibility(GONE);
            if (appInfo.isRelativeGame()) {
                downloadSpeedLayout.setVisibility(VISIBLE);
            } else {
                downloadSpeedLayout.setVisibility(GONE);
            }
        }

        // Every path that does not return early recounts here, so the arrow and strip size follow
        // the final visibilities.
        updateVisibility();
    }

    @Override
    public void onStartDownload() {
        // Forwards the start event from either download layout, both of which report to this bar,
        // to the page's DownAction if one is set.
        if (onDownAction != null) {
            onDownAction.onStartDownload();
        }
    }

    /**
     * Login requests from the child layouts stop here; the page gets onLoginRequired only from the
     * click handler installed in onDownStatus.
     */
    @Override
    public void onLoginRequired() {

    }

    @Override
    public void onDownStatus(int status) {
        // The status value is not read: any status replaces the normal button's click handler,
        // hides speed and UC, and recounts.
        downloadNormalLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Restricted games whose current user id is not allowed get the tort dialog, shown
                // behind the age dialog when the bean asks for one; everyone else gets the
                // server's download tip, if non-empty, and a login request to the page.
                if (DownloadPermissionManager.getInstance().isRestricted(appInfo.appId) &&
                        !DownloadPermissionManager.getInstance().isAllowedForUser(
                                appInfo.appId, AccountManager.getInstance().getUserId())) {
                    if (appInfo.isShowCheckAgeDialog()) {
                        new CheckAgeDialog(getContext(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new TortDownloadDialog(getContext(),
                                        DownloadPermissionManager.getInstance().getTortInfo(appInfo.appId))
                                        .showDialog();
                            }
                        }).showDialog();
                    } else {
                        new TortDownloadDialog(getContext(),
                                DownloadPermissionManager.getInstance().getTortInfo(appInfo.appId))
                                .showDialog();
                    }
                } else {
                    String message = ServerConfigUtils.getDownloadTip(getContext());
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(getContext(), message);
                    }
                    if (onDownAction != null) {
                        onDownAction.onLoginRequired();
                    }
                }
            }
        });
        downloadBound = true;
        // updateVisibility recounts so visibleCount and the arrow follow the hidden buttons.
        downloadSpeedLayout.setVisibility(GONE);
        ucTextView.setVisibility(GONE);
        updateVisibility();
    }

    @Override
    public void onDownloadWait(DownloadFileBean downloadFileBean) {
        // Only waits for this game's normal or speed URL refresh the buttons, keyed by the file's
        // package name.
        if (appInfo != null && (downloadFileBean.url.equals(appInfo.downloadUrl) ||
                downloadFileBean.url.equals(appInfo.speedUrl))) {
            refreshDownloadState(downloadFileBean.packageName);
        }
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFileBean, String exception) {

    }

    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
        // Once a bean is set, a cancellation refreshes the buttons for any file, without matching
        // the URL.
        if (appInfo != null) {
            refreshDownloadState(downloadFileBean.packageName);
        }
    }

    @Override
    public void onPackageAdded(String pkg) {
        // Besides matches on pkg or realPkg, an empty realPkg makes every package change trigger a
        // refresh.
        if (appInfo != null && (pkg.equals(appInfo.pkg) ||
                TextUtils.isEmpty(appInfo.realPkg) || pkg.equals(appInfo.realPkg))) {
            refreshDownloadState(pkg);
        }
    }

    @Override
    public void onPackageRemoved(String pkg) {
        if (appInfo != null && (pkg.equals(appInfo.pkg) ||
                TextUtils.isEmpty(appInfo.realPkg) || pkg.equals(appInfo.realPkg))) {
            refreshDownloadState(pkg);
        }
    }

    @Override
    public boolean contains(String s) {
        // Returns true for every input.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached bar receives no package or download
        // callbacks.
        PackageChangeManager.getInstance().addListener(this);
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PackageChangeManager.getInstance().removeListener(this);
        DownloadManager.getInstance().removeListener(this);
        // end() jumps running animations to their final margin and fires their end listeners, so
        // expanded and the arrow settle before the view leaves.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.end();
        }
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.end();
        }
    }

    /**
     * 游戏详情页推荐评论处理
     */
    public interface GameRecommendCommentAction {

        /**
         * 推荐评论点击
         */
        void onRecommendComment();
    }
}
