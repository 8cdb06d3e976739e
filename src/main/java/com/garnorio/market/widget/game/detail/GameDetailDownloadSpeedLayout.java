/*
 * Drives the speed-download variant of the game detail download button. Ordinary games download
 * from speedUrl with speed_download_size and type 1, while test-version games fall back to
 * downloadUrl, downloadSize and type 0. handleDownloadComplete weighs the installed package (pkg
 * or realPkg), the downloaded archive and signatures, then passes the chosen state to
 * updateDownloadState. setDownloadStatus and refreshDownloadText map statuses and subscription
 * flags to labels. The cancel icon deletes the download at getDownloadUrl().
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garnorio.common.LogUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.view.DownloadTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情页 测速下载布局
 */
public class GameDetailDownloadSpeedLayout extends GameDetailDownloadBasicLayout {

    /**
     * Optional cancel icon; null when the inflated view has none.
     */
    private ImageView cancelView;

    public GameDetailDownloadSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cancel listener exists only when the icon does. Through the getDownloadUrl override
     * below, it deletes the speed URL's download, or the normal URL's download for a test version.
     */
    @Override
    protected void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.activity_game_detail_bottom_layout_download_speed_progress);
        downloadTextView = (DownloadTextView) view.findViewById(R.id.activity_game_detail_bottom_layout_download_speed_tv);
        cancelView = (ImageView) view.findViewById(R.id.activity_game_detail_bottom_layout_download_speed_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadManager.deleteDownload(getContext(), getDownloadUrl());
                }
            });
        }
    }

    @Override
    protected void handleDownloadComplete(EntitySimpleAppInfoBean appInfo, DownloadFileBean fileInfo) {
        // A null appInfo is ignored. The size passed on is always appInfo.downloadSize, while the
        // installed package, archive and version code are chosen step by step below.
        if (appInfo != null) {
            PackageInfo installedPackageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
            PackageInfo realInstalledPackageInfo = null;
            // When realPkg is set and differs from pkg, its install wins if pkg is absent or pkg's
            // versionCode is not higher. With pkg at 100 and realPkg at 100, realPkg is chosen;
            // with pkg at 101, pkg stays.
            if (!TextUtils.isEmpty(appInfo.realPkg) && !appInfo.realPkg.equals(appInfo.pkg)) {
                realInstalledPackageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.realPkg);
            }
            if (realInstalledPackageInfo != null && installedPackageInfo != null && installedPackageInfo.versionCode <= realInstalledPackageInfo.versionCode) {
                installedPackageInfo = realInstalledPackageInfo;
            }
            if (realInstalledPackageInfo != null && installedPackageInfo == null) {
                installedPackageInfo = realInstalledPackageInfo;
            }
            PackageInfo archivePackageInfo = getArchivePackageInfo(appInfo);
            long size = appInfo.downloadSize;
            int versionCode = appInfo.versionCode;
            // Only speed-capable apps get this adjustment. isDownFail is true only when the
            // signature read for appInfo.pkg is non-empty and equals speed_download_sign, so
            // apkSign is non-null wherever isDownFail is true. The signature comes from pkg even
            // when the installed info came from realPkg.
            if (appInfo.mHasSpeed) {
                String apkSign = PackageInfoUtils.getInstance().getSignature(appInfo.pkg);
                boolean isDownFail;
                if (TextUtils.isEmpty(apkSign)) {
                    isDownFail = false;
                } else {
                    isDownFail = (apkSign.equals(appInfo.speed_download_sign));
                }
                boolean isUseSpeed = (1 == getDownloadType());
                // With an archive present and isDownFail false, the installed package is dropped.
                // When isDownFail is true, the archive is dropped unless getFileSign matches
                // apkSign.
                if (archivePackageInfo != null) {
                    if (!isDownFail) {
                        installedPackageInfo = null;
                    } else {
                        if (!apkSign.equals(getFileSign(appInfo))) {
                            archivePackageInfo = null;
                        }
                    }
                }
                // Download type 1 is compared against speed_version_code. Any other type uses
                // versionCode and also drops the installed package when isDownFail is true.
                if (isUseSpeed) {
                    versionCode = appInfo.speed_version_code;
                } else {
                    versionCode = appInfo.versionCode;
                    if (isDownFail) {
                        installedPackageInfo = null;
                    }
                }
            }
            updateDownloadState(appInfo, installedPackageInfo, archivePackageInfo, size, versionCode, fileInfo);
        }
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean fileInfo) {
        super.onDownloadCanceled(fileInfo);
        setCancelDownloadViewVisibility(View.GONE);
    }

    @Override
    public void onPackageAdded(String packageName) {
        super.onPackageAdded(packageName);
        setCancelDownloadViewVisibility(View.GONE);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        LogUtils.log("GameDetailDownloadSpeedLayout", "speed status:" + status);
        if (-1 == status || -5 == status) {
            if (appInfo.isRelativeTestVersionGame) {
                downloadTextView.setText(getResourceString(R.string.text_game_detail_download_test_version));
            } else {
                downloadTextView.setText(getResourceString(R.string.text_download_speed));
            }
            setCancelDownloadViewVisibility(View.GONE);
        } else if (-3 == status) {
            downloadTextView.setDownloadStatus(status, isSpeedEnabled(), appInfo.isRelativeTestVersionGame);
            setCancelDownloadViewVisibility(View.GONE);
        } else if (-2 == status) {
            downloadTextView.setDownloadStatus(status, isSpeedEnabled(), appInfo.isRelativeTestVersionGame);
            DownloadViewHelper.setButtonStyle(getDownloadTextView(), getContext(), status);
        } else {
            // 其余文本直接设置
            downloadTextView.setDownloadStatus(status, isSpeedEnabled(), appInfo.isRelativeTestVersionGame);
            if (4 == status || 5 == status) {
                setCancelDownloadViewVisibility(View.VISIBLE);
            } else {
                setCancelDownloadViewVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshDownloadText(EntitySimpleAppInfoBean appInfo) {
        if (appInfo.subscribe) {
            if (appInfo.isRelativeTestVersionGame) {
                DownloadViewHelper.setRedButton(downloadTextView, getContext());
                downloadTextView.setText(getResources().getString(R.string.text_game_detail_download_test_version));
            } else {
                downloadTextView.setBackgroundResource(R.drawable.common_circle_frame_nor);
                downloadTextView.setTextColor(getResources().getColor(R.color.common_text_gray));
                if (appInfo.isRelativeSubscribeGame) {
                    downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ed_official_version));
                } else {
                    downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ed));
                }
            }
        } else {
            DownloadViewHelper.setRedButton(downloadTextView, getContext());
            if (appInfo.isRelativeTestVersionGame) {
                downloadTextView.setText(getResources().getString(R.string.text_game_detail_download_test_version));
            } else {
                if (appInfo.isRelativeSubscribeGame) {
                    downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_official_version));
                } else {
                    downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ing));
                }
            }
        }
    }

    /**
     * getDownloadUrl, getDownloadSize and getDownloadType branch on the same flag and must stay in
     * step. handleDownloadComplete tests for type 1 to pick speed_version_code, and the cancel
     * icon deletes by this URL.
     */
    @Override
    protected String getDownloadUrl() {
        // 测试版返回普通下载地址
        if (appInfo.isRelativeTestVersionGame) {
            return appInfo.downloadUrl;
        } else {
            return appInfo.speedUrl;
        }
    }

    @Override
    protected long getDownloadSize() {
        // 测试版返回普通文件大小
        if (appInfo.isRelativeTestVersionGame) {
            return appInfo.downloadSize;
        } else {
            return appInfo.speed_download_size;
        }
    }

    @Override
    protected int getDownloadType() {
        // 测试版使用普通下载类型
        if (appInfo.isRelativeTestVersionGame) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Null-safe setter, since findViewById may return null for the cancel icon.
     */
    private void setCancelDownloadViewVisibility(int visibility) {
        if (cancelView != null) {
            cancelView.setVisibility(visibility);
        }
    }
}
