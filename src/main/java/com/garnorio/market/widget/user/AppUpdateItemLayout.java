/*
 * Renders one row of the app-update list: installed and new version, release time and update log,
 * with a download button driven by the shared download-row base class. At most one row is expanded
 * at a time, and the static expandedItem points at it. Tapping a row's content or arrow collapses
 * that row before expanding the tapped one, or just collapses it if it was already open. Cancel
 * taps, height growth and package changes for this row's app go to an AppUpdateItemLayoutAction
 * listener when one is set. When the installed signature matches the update's speed-download
 * signature, download type, size and URL come from the speed-download fields.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.settings.AppUpdateIgnoreBean;
import com.garnorio.market.bean.settings.EntityUpdateAppBean;
import com.garnorio.market.listener.OnLayoutSizeChangeListener;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 应用更新界面的列表item
 */
public class AppUpdateItemLayout extends GameInfoItemInListLayout {

    /**
     * 当前展开的item
     */
    public static AppUpdateItemLayout expandedItem;

    /**
     * Last bean given to setInstallAppInfoBean; handed back to the listener on cancel and on
     * package change.
     */
    private AppUpdateIgnoreBean installAppInfoBean;

    private ViewGroup contentLayout;
    private ImageView iconView;
    private TextView nameText;
    private TextView oldVersionText;
    private TextView newVersionText;
    private TextView sizeText;
    private View versionLayout;
    private ProgressBar progressBar;
    private TextView pointText;
    private ImageView arrowIcon;
    private DownloadTextView downloadText;
    private ViewGroup cancelLayout;
    private TextView timeText;
    private TextView logText;
    /**
     * Set in setInstallAppInfoBean from a signature comparison; read by getDownloadType,
     * getDownloadSize and getDownloadUrl.
     */
    private boolean isSpeedDownload;

    /**
     * Optional; every callback checks it for null before calling.
     */
    private AppUpdateItemLayoutAction actionListener;


    public AppUpdateItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View v) {
        contentLayout = (ViewGroup) v.findViewById(R.id.activity_app_update_item_content_layout);
        iconView = (ImageView) v.findViewById(R.id.activity_app_update_item_icon);
        nameText = (TextView) v.findViewById(R.id.activity_app_update_item_name);
        oldVersionText = (TextView) v.findViewById(R.id.activity_app_update_item_version_name_old);
        newVersionText = (TextView) v.findViewById(R.id.activity_app_update_item_version_name_new);
        sizeText = (TextView) v.findViewById(R.id.activity_app_update_item_size);
        versionLayout = v.findViewById(R.id.activity_app_update_item_version_layout);
        progressBar = (ProgressBar) v.findViewById(R.id.activity_app_update_item_progress);
        pointText = (TextView) v.findViewById(R.id.activity_app_update_item_point);
        arrowIcon = (ImageView) v.findViewById(R.id.activity_app_update_item_arrow);
        downloadText = (DownloadTextView) v.findViewById(R.id.activity_app_update_item_btn);
        cancelLayout = (ViewGroup) v.findViewById(R.id.activity_app_update_item_cancel_layout);
        timeText = (TextView) v.findViewById(R.id.activity_app_update_item_time);
        logText = (TextView) v.findViewById(R.id.activity_app_update_item_log);

        // Content area and arrow toggle expansion, the cancel area triggers the cancel callback,
        // and the download button goes through base handling; all four route to onClick.
        if (contentLayout != null) {
            contentLayout.setOnClickListener(this);
        }
        if (downloadText != null) {
            downloadText.setOnClickListener(this);
        }
        if (arrowIcon != null) {
            arrowIcon.setOnClickListener(this);
        }
        if (cancelLayout != null) {
            cancelLayout.setOnClickListener(this);
        }
    }

    /**
     * If info.appInfo is null, only the bean is stored and no view or flag changes, so the row
     * keeps what the previous bind showed.
     */
    public void setInstallAppInfoBean(final AppUpdateIgnoreBean info) {
        this.installAppInfoBean = info;
        // 设置信息
        if (info.appInfo != null) {
            // Requires installAppInfoBean.signature to be non-null; only an exact match with the
            // update's speed-download signature enables speed download.
            isSpeedDownload = installAppInfoBean.signature.equals(installAppInfoBean.appInfo.speed_download_sign);
            PackageInfo installPackageInfo = info.packageInfo;
            EntityUpdateAppBean updateAppBean = info.appInfo;
            setEntitySimpleAppInfoBean(updateAppBean);
            ImageDisplayHelper.displayImage(updateAppBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
            nameText.setText(updateAppBean.title);
            oldVersionText.setText(installPackageInfo.versionName);
            newVersionText.setText(updateAppBean.versionName);
            timeText.setText("更新时间：" + FormatUtil.formatTime(updateAppBean.released_datetime, true));
            // The log starts collapsed to two lines with an ellipsis; setExpanded lifts the limit
            // for the expanded row and restores it on collapse.
            logText.setMaxLines(2);
            logText.setEllipsize(TextUtils.TruncateAt.END);
            if (TextUtils.isEmpty(updateAppBean.updatesLog)) {
                logText.setVisibility(GONE);
            } else {
                logText.setText(updateAppBean.updatesLog);
                logText.setVisibility(VISIBLE);
            }
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // appId is turned into a string by concatenation before it is passed to the
                    // detail screen.
                    GameModuleUtils.startGameDetailActivity(getContext(), info.appInfo.title, info.appInfo.appId + "");
                }
            });
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadText);
    }

    @Override
    protected void updateDownloadProgress(long currentSize, long totalSize, String fileSize, int downloadStatus) {
        // 设置进度
        updateProgressBar(currentSize, totalSize, progressBar);
        // The label is set before the size texts; the status list below decides which group of
        // views is visible.
        setDownloadStatus(downloadStatus);
        sizeText.setText(FormatUtil.formatFileSize(currentSize) + "/" + FormatUtil.formatFileSize(totalSize));
        // Progress look (bar, percentage, current/total sizes) for statuses 1, 2, 4, 5, 6, -4,
        // -100 and -101; any other status shows the version line and the total size instead.
        if (2 == downloadStatus || 4 == downloadStatus || 1 == downloadStatus || 5 == downloadStatus || 6 == downloadStatus || -4 == downloadStatus || -100 == downloadStatus || -101 == downloadStatus) {
            pointText.setText(formatPercent(currentSize, totalSize));
            progressBar.setVisibility(VISIBLE);
            versionLayout.setVisibility(GONE);
            sizeText.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
            versionLayout.setVisibility(VISIBLE);
            sizeText.setVisibility(GONE);
            int mColor = getResources().getColor(R.color.common_basic_red);
            String text = "大小：" + FormatUtil.formatFileSize(totalSize);
            // Colouring starts at the prefix length and runs to the end, so only the formatted
            // size after the prefix is red.
            pointText.setText(ActivityUtils.getColoredText(text, mColor, "大小：".length(), text.length()));
        }
    }

    @Override
    protected void setDownloadStatus(int downloadStatus) {
        // Runs after the base call so these fixed labels win. Statuses not listed, such as 2, 4, 5
        // and 6, fall to the default update label even while the progress bar is showing.
        super.setDownloadStatus(downloadStatus);
        if (1 == downloadStatus) {
            downloadText.setText("暂停");
        } else if (3 == downloadStatus) {
            downloadText.setText("安装");
        } else if (-102 == downloadStatus) {
            downloadText.setText("安装");
        } else if (-100 == downloadStatus || -101 == downloadStatus) {
            downloadText.setText("解压中");
        } else if (-103 == downloadStatus || -99 == downloadStatus) {
            downloadText.setText("解压");
        } else if (-10 == downloadStatus) {
            downloadText.setText("安装中");
        } else {
            downloadText.setText("更新");
        }
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first, so a download-button tap is handled there before the expand
        // and cancel checks.
        super.onClick(view);
        if (view.equals(contentLayout) || view.equals(arrowIcon)) {
            // With nothing expanded, this row becomes expandedItem and expands. If another row is
            // open, it is collapsed first and this row takes its place. If this row was the open
            // one, it is collapsed, expandedItem is cleared and the method returns, so a second
            // tap closes it.
            if (expandedItem == null) {
                expandedItem = this;
            } else {
                // 如果有已经展开的item则关闭
                setExpanded(false);
                if (expandedItem.equals(this)) {
                    expandedItem = null;
                    return;
                }
                expandedItem = this;
            }
            setExpanded(true);
        } else if (view.equals(cancelLayout)) {
            if (actionListener != null) {
                actionListener.onCancelClick(this, installAppInfoBean);
            }
        }
    }

    /**
     * 设置当前展开item的展开状态
     *
     * @param expanded 是否展开
     */
    public void setExpanded(boolean expanded) {
        // Acts on the static expandedItem, not on the receiver, so expandedItem must be non-null
        // when this is called; onClick collapses while it still points at the old row and assigns
        // the new row before expanding.
        if (expanded) {
            expandedItem.arrowIcon.setSelected(true);
            expandedItem.cancelLayout.setVisibility(VISIBLE);
            expandedItem.logText.setMaxLines(Integer.MAX_VALUE);
        } else {
            expandedItem.arrowIcon.setSelected(false);
            expandedItem.cancelLayout.setVisibility(GONE);
            expandedItem.logText.setMaxLines(2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reports only growth after the first layout: a row going from 120 to 300 px is reported,
        // while the first measure from 0 and any shrink are ignored.
        if (h > oldh && oldh > 0) {
            Rect rect = new Rect();
            // Fills rect with the visible part of this row in the coordinates of the window's root
            // view, which is what the listener receives.
            this.getGlobalVisibleRect(rect);
            if (actionListener != null) {
                actionListener.onLayoutSizeChange(rect.left, rect.top, rect.right, rect.bottom, w, h);
            }
        }
    }

    @Override
    public void onPackageChanged(String pkg) {
        // The base handling runs on every package change; the listener is told only when the
        // package is this row's app.
        super.onPackageChanged(pkg);
        // appInfo comes from the parent class. pkg must not be null.
        if (appInfo != null && pkg.equals(appInfo.pkg)) {
            if (actionListener != null) {
                actionListener.onPackageChanged(this, installAppInfoBean);
            }
        }
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadText;
    }

    public void setAppUpdateItemLayoutAction(AppUpdateItemLayoutAction actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Adds cancel and package-change callbacks to the size-change callback inherited from
     * OnLayoutSizeChangeListener.
     */
    public interface AppUpdateItemLayoutAction extends OnLayoutSizeChangeListener {

        /**
         * 点击取消的回调
         */
        void onCancelClick(AppUpdateItemLayout itemLayout, AppUpdateIgnoreBean bean);

        /**
         * 包状态变化时的回调
         */
        void onPackageChanged(AppUpdateItemLayout itemLayout, AppUpdateIgnoreBean bean);
    }

    public AppUpdateIgnoreBean getInstallAppInfoBean() {
        return installAppInfoBean;
    }

    @Override
    protected int getDownloadType() {
        // Returns 1 when speed download applies, otherwise the base class's type.
        if (isSpeedDownload) {
            return 1;
        } else {
            return super.getDownloadType();
        }
    }

    @Override
    protected long getDownloadSize() {
        // Speed download takes the size from the base class's appInfo descriptor instead of the
        // base value.
        if (isSpeedDownload) {
            return appInfo.speed_download_size;
        } else {
            return super.getDownloadSize();
        }
    }


    @Override
    protected String getDownloadUrl() {
        // Speed download takes the speedUrl of the base class's appInfo descriptor instead of the
        // base URL.
        if (isSpeedDownload) {
            return appInfo.speedUrl;
        } else {
            return super.getDownloadUrl();
        }
    }
}
