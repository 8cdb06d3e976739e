/*
 * Drives the ordinary download button of the game detail bottom bar by overriding hooks of
 * GameDetailDownloadBasicLayout. It binds a progress bar, a DownloadTextView and an optional
 * cancel icon, and all its methods read the shared appInfo bean. setEntitySimpleAppInfoBean seeds
 * the bean's mHasSpeed flag, and handleDownloadComplete may refine it from the installed version.
 * setDownloadStatus turns each status into a label and a cancel-icon visibility. Progress updates
 * are dropped while the app is disallowed or forbidden for the current user.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garnorio.common.LogUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.helper.AccountManager;
import com.garnorio.market.helper.DownloadPermissionManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.view.DownloadTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 普通下载模块
 */
public class GameDetailDownloadNormalLayout extends GameDetailDownloadBasicLayout {
    /**
     * Optional cancel icon; findViewById may leave it null, so every use goes through a null check
     * or setCancelDownloadViewVisibility.
     */
    private ImageView cancelView;

    public GameDetailDownloadNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The -1 only reaches the log, because the override of updateDownloadButton ignores its
     * argument when choosing text.
     */
    public void setUnDownloadUI() {
        updateDownloadButton(-1);
    }

    /**
     * Forwards progress only when appInfo allows download and DownloadPermissionManager does not
     * forbid this appId for the current AccountManager user id. Otherwise the update is only
     * logged and the bar is left untouched.
     */
    @Override
    protected void updateDownloadProgress(long downloadSize, long fileSize, String path, int position) {
        // 判断是否不允许下载
        boolean isUnUpgradeAllow = appInfo.isUnAllowDownload() || DownloadPermissionManager.getInstance().isForbidden(appInfo.appId, AccountManager.getInstance().getUserId());
        if (!isUnUpgradeAllow) {
            super.updateDownloadProgress(downloadSize, fileSize, path, position);
        } else {
            LogUtils.log("GameDetailDownloadNormalLayout", "setProgress can not download!");
        }
    }

    /**
     * The cancel listener is attached only when the icon exists. getDownloadUrl() is evaluated at
     * click time, not when the listener is bound.
     */
    @Override
    protected void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.activity_game_detail_bottom_layout_normal_progress);
        downloadTextView = (DownloadTextView) view.findViewById(R.id.activity_game_detail_bottom_layout_download_normal_tv);
        cancelView = (ImageView) view.findViewById(R.id.activity_game_detail_bottom_layout_download_normal_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadManager.deleteDownload(getContext(), getDownloadUrl());
                }
            });
        }
    }

    /**
     * Sends click listeners to the download button rather than to this layout, so clicks on the
     * rest of the layout reach none of them. downloadTextView must already be bound by initView.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        downloadTextView.setOnClickListener(l);
    }

    /**
     * Without a speed URL the base handling runs unchanged. Otherwise an installed package
     * recomputes mHasSpeed before the base handling: installed versionCode 120 against
     * appInfo.versionCode 110 gives true, and 100 against 110 gives false. If the package is not
     * installed, the flag keeps the value set in setEntitySimpleAppInfoBean.
     */
    @Override
    protected void handleDownloadComplete(EntitySimpleAppInfoBean appInfo, DownloadFileBean fileInfo) {
        if (TextUtils.isEmpty(appInfo.speedUrl)) {
            super.handleDownloadComplete(appInfo, fileInfo);
        } else {
            PackageInfo packageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
            if (packageInfo != null) {
                appInfo.mHasSpeed = packageInfo.versionCode >= appInfo.versionCode;
            }
            super.handleDownloadComplete(appInfo, fileInfo);
        }
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean fileInfo) {
        super.onDownloadCanceled(fileInfo);
        LogUtils.log("GameDetailDownloadNormalLayout", "onDownloadCanceled");
        setCancelDownloadViewVisibility(View.GONE);
    }

    @Override
    public void onPackageAdded(String packageName) {
        super.onPackageAdded(packageName);
        LogUtils.log("GameDetailDownloadNormalLayout", "installApp");
        setCancelDownloadViewVisibility(View.GONE);
    }

    /**
     * The base class applies the status first and this method then overrides the label. Status -2
     * also gets its button style from DownloadViewHelper, and other statuses are drawn by
     * DownloadTextView using isSpeedEnabled() and isRelativeGame().
     */
    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        LogUtils.log("GameDetailDownloadNormalLayout", "normal status:" + status);
        if (-1 == status || -5 == status) {
            // In every nested case the label depends only on isRelativeSubscribeGame: true shows
            // the test-version text and false the download-now text. Neither speedUrl nor
            // mUCDownloadBean changes the outcome.
            if (!TextUtils.isEmpty(appInfo.speedUrl)) {
                if (appInfo.isRelativeSubscribeGame) {
                    downloadTextView.setText(getResourceString(R.string.text_game_detail_download_test_version));
                } else {
                    downloadTextView.setText(getResourceString(R.string.text_download_immediately));
                }
            } else {
                if (appInfo.mUCDownloadBean != null) {
                    if (appInfo.isRelativeSubscribeGame) {
                        downloadTextView.setText(getResourceString(R.string.text_game_detail_download_test_version));
                    } else {
                        downloadTextView.setText(getResourceString(R.string.text_download_immediately));
                    }
                } else if (appInfo.isRelativeSubscribeGame) {
                    downloadTextView.setText(getResourceString(R.string.text_game_detail_download_test_version));
                } else {
                    downloadTextView.setText(getResourceString(R.string.text_download_immediately));
                }
            }
        } else if (-3 == status) {
            downloadTextView.setDownloadStatus(status, isSpeedEnabled(), appInfo.isRelativeGame());
        } else if (-2 == status) {
            downloadTextView.setDownloadStatus(status, isSpeedEnabled(), appInfo.isRelativeGame());
            DownloadViewHelper.setButtonStyle(getDownloadTextView(), getContext(), status);
        } else {
            // 其余文本直接设置
            downloadTextView.setDownloadStatus(status, isSpeedEnabled(), appInfo.isRelativeGame());
        }
        // Whichever branch ran above, the cancel icon shows only for statuses 4 and 5.
        if (4 == status || 5 == status) {
            setCancelDownloadViewVisibility(View.VISIBLE);
        } else {
            setCancelDownloadViewVisibility(View.GONE);
        }
    }

    /**
     * downloadStatus is used only for logging. An app that is restricted but not forbidden for the
     * current user gets the red "查看详情" button, and every other case, forbidden apps included, gets
     * the disabled "暂无下载" button.
     */
    @Override
    protected void updateDownloadButton(int downloadStatus) {
        LogUtils.log("GameDetailDownloadNormalLayout", "onSetUnDownloadState status:" + downloadStatus);
        // 根据不同情况显示不同文本
        if (DownloadPermissionManager.getInstance().isRestricted(appInfo.appId) && !DownloadPermissionManager.getInstance().isForbidden(appInfo.appId, AccountManager.getInstance().getUserId())) {
            getDownloadTextView().setText("查看详情");
            DownloadViewHelper.setRedButton(getDownloadTextView(), getContext());
        } else {
            getDownloadTextView().setText("暂无下载");
            DownloadViewHelper.setDisabledButton(getDownloadTextView(), getContext());
        }
        setCancelDownloadViewVisibility(View.GONE);
    }

    @Override
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        // Runs before the base class stores the bean, so the flag is already true whenever
        // speedUrl is non-empty. The bean must not be null.
        entitySimpleAppInfoBean.mHasSpeed = !TextUtils.isEmpty(entitySimpleAppInfoBean.speedUrl);
        super.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
    }

    @Override
    public void refreshDownloadText(EntitySimpleAppInfoBean appInfo) {
        LogUtils.log("GameDetailDownloadNormalLayout", "updateDownloadText subscribe:" + appInfo.subscribe);
        // Subscribed apps get a gray frame and gray text with a subscribed label, and others get
        // the red button with a subscribe label. isRelativeTestVersionGame switches either label
        // to its official-version variant.
        if (appInfo.subscribe) {
            downloadTextView.setBackgroundResource(R.drawable.common_circle_frame_nor);
            downloadTextView.setTextColor(getResources().getColor(R.color.common_text_gray));
            if (appInfo.isRelativeTestVersionGame) {
                downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ed_official_version));
            } else {
                downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ed));
            }
        } else {
            DownloadViewHelper.setRedButton(downloadTextView, getContext());
            if (appInfo.isRelativeTestVersionGame) {
                downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_official_version));
            } else {
                downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ing));
            }
        }
    }

    /**
     * Null-safe setter, needed because findViewById may have returned null for the cancel icon.
     */
    private void setCancelDownloadViewVisibility(int visibility) {
        if (cancelView != null) {
            cancelView.setVisibility(visibility);
        }
    }
}
