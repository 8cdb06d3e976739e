/*
 * Shows one row of the download list for a task read from the download store, rebuilding an app
 * bean from the stored record and handing it to the parent row class. setApkInfoBean must run
 * first: it parses the record's extra JSON, fills the icon, name, size or progress widgets, and
 * keeps the task status that the cancel button's listener reads later. Progress callbacks then
 * rewrite the info and status texts and push the state to the download button through
 * setDownloadStatus. checkDownloadState looks the task up again by its URL and, by its status,
 * calls pauseDownload, checks that the file still exists, or starts it again when the user asked.
 */
package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.CommonDialog;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.spantext.ColoredTextBuilder;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

import org.json.JSONObject;

/**
 * 应用下载列表项
 */
public class GameInfoAppDownLayout extends GameInfoItemInListLayout {

    // 图标
    protected GameIconView iconView;

    // 游戏名称
    protected TextView nameView;
    // 大小
    protected TextView sizeView;
    // 版本或下载进度
    protected TextView infoView;
    // 下载状态提示
    protected TextView statusView;
    // 下载进度
    protected ProgressBar progressBar;
    // 取消下载/删除包
    protected View cancelView;
    // 下载状态显示
    protected DownloadTextView downView;

    // 下载类型
    private int fileType;
    // 下载状态
    private int status;

    public GameInfoAppDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = view.findViewById(R.id.fragment_app_down_item_icon);
        nameView = view.findViewById(R.id.fragment_app_down_item_name);
        sizeView = view.findViewById(R.id.fragment_app_down_item_size);
        infoView = view.findViewById(R.id.fragment_app_down_item_info);
        statusView = view.findViewById(R.id.fragment_app_down_item_status);
        progressBar = view.findViewById(R.id.fragment_app_down_item_progress);
        cancelView = view.findViewById(R.id.fragment_app_down_item_cancel);
        downView = view.findViewById(R.id.fragment_app_down_item_down);
        // Only the download button gets this row as its click listener; isDownloadClick tells the
        // parent's handler whether a click came from that button.
        downView.setOnClickListener(this);
    }

    @Override
    protected boolean isDownloadClick(View container) {
        return container.equals(downView);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downView;
    }

    /**
     * Builds a fresh bean from the stored task instead of reusing appInfo. The extra JSON supplies
     * type, speed, version, score and id fields, and the task itself supplies size, URL, icon,
     * packages and name. isDownloading chooses the progress bar and status text over the size and
     * version texts.
     */
    public void setApkInfoBean(DownloadFileBean downloadFileBean, boolean isDownloading) {
        EntitySimpleAppInfoBean appInfoBean = new EntitySimpleAppInfoBean();
        try {
            // Any exception in this block stops the filling at that point. For example, a missing
            // file_type makes getInt throw, where the opt calls would fall back to defaults.
            // Fields not reached keep the bean's defaults, and fileType keeps its previous value.
            JSONObject jsonObject = new JSONObject(downloadFileBean.extra);
            fileType = jsonObject.getInt("file_type");
            appInfoBean.speed_download_size = jsonObject.optLong("speed_download_size");
            appInfoBean.game_channel = jsonObject.optString("down_from_channel");
            appInfoBean.speed_download_sign = jsonObject.optString("speed_download_sign");
            appInfoBean.speed_version_code = jsonObject.optInt("speed_version_code");
            appInfoBean.speed_download_md5 = jsonObject.optString("speed_download_md5");
            appInfoBean.speed_version_name = jsonObject.optString("speed_version_name");
            appInfoBean.versionCode = jsonObject.optInt("version_code");
            appInfoBean.versionName = jsonObject.optString("version_name");
            appInfoBean.awardPoint = jsonObject.optInt("hasScore");
            appInfoBean.scoreStatus = jsonObject.optInt("scoreStatus");
            appInfoBean.downloadSize = downloadFileBean.totalSize;
            appInfoBean.downloadUrl = downloadFileBean.url;
            // The stored file's suffix (.apk or .cpk) is the format the row checks its file by.
            appInfoBean.fileType = downloadFileBean.savePath.endsWith(".cpk") ? ".cpk" : ".apk";
            // Only file type 1 reuses the task URL as the speed URL; with file type 2, for
            // example, speedUrl is the empty string.
            appInfoBean.speedUrl = 1 == fileType ? downloadFileBean.url : "";
            appInfoBean.icon = downloadFileBean.iconUrl;
            appInfoBean.pkg = downloadFileBean.packageName;
            appInfoBean.realPkg = downloadFileBean.realPkg;
            // The stored name is the title and the version joined by "_" (MarketApplication.addDownloadTask).
            appInfoBean.title = downloadFileBean.name.replaceFirst("_[^_]*$", "");
            appInfoBean.appId = jsonObject.optInt("app_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        iconView.loadIcon(appInfoBean.icon);
        // Kept in a field so the cancel listener, created on each bind, reads the status taken
        // from the task at the last setApkInfoBean call.
        this.status = downloadFileBean.status;
        nameView.setText(appInfoBean.title);
        if (isDownloading) {
            // INVISIBLE rather than GONE keeps each hidden view's space in the row.
            sizeView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
        } else {
            sizeView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.INVISIBLE);
            sizeView.setText(FormatUtil.formatFileSize(appInfoBean.downloadSize));
            // The version text is written only for rows that are not downloading; on downloading
            // rows updateDownloadProgress fills infoView with sizes instead.
            infoView.setText(getResources().getString(R.string.text_download_version_name, appInfoBean.versionName));
        }
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses -101 and -100 only show the unzip toast. Status 3 asks to delete the
                // package, and every other status asks to cancel the task. Both dialogs end in the
                // same DownloadManager.deleteDownload call.
                if (-101 == status || -100 == status) {
                    ToastUtils.showToast(getContext(), R.string.toast_unzip_ing);
                } else {
                    if (3 == status) {
                        showDeleteApkDialog();
                    } else {
                        showCancelDownloadDialog();
                    }
                }
            }
        });
        // Captures the local bean, not the inherited appInfo field. A missing app_id gives 0,
        // which is passed as "0".
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameModuleUtils.startGameDetailActivity(getContext(), appInfoBean.title, appInfoBean.appId + "");
            }
        });
        // The parent takes the bean only after every widget in this row has been filled from it.
        super.setEntitySimpleAppInfoBean(appInfoBean);
    }

    @Override
    protected boolean isSpeedEnabled() {
        // Returning false makes setDownloadStatus pass false to the button for every status in
        // this row.
        return false;
    }

    /**
     * Opened for status 3. Confirming removes the download entry keyed by this row's download URL.
     */
    private void showDeleteApkDialog() {
        NoticeDialog dialog = new NoticeDialog(getContext());
        dialog.setTitle(getResources().getString(R.string.dlg_notice));
        dialog.setNotice(getResources().getString(R.string.dlg_delete_apk));
        dialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.deleteDownload(getContext(), getDownloadUrl());
            }
        });
        DialogManager.getInstance().showDialog(getContext(), dialog);
    }

    /**
     * Opened for any status other than 3, -100 and -101. It offers a close button and a delete
     * button, and delete removes the same entry as showDeleteApkDialog.
     */
    private void showCancelDownloadDialog() {
        new CommonDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.dlg_notice))
                .setContent(getResources().getString(R.string.dlg_delete_download_task))
                .setCloseText(getResources().getString(R.string.text_cancel))
                .setSureText(getResources().getString(R.string.text_delete))
                .setSureListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.deleteDownload(getContext(), getDownloadUrl());
                    }
                }).build().showDialog();
    }

    @Override
    protected void handleDownloadFailure(String message) {
        NoticeDialog dialog = new NoticeDialog(getContext());
        dialog.setTitle(getResources().getString(R.string.dlg_notice));
        dialog.setNotice(getResources().getString(R.string.dlg_file_not_exist_2));
        dialog.setDismissOnSure(true);
        dialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile("");
            }
        });
        DialogManager.getInstance().showDialog(getContext(), dialog);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        // The null check covers calls made while downView is still unset.
        if (downView != null) {
            downView.setDownloadStatus(status, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long currentSize, long totalSize, String url, int state) {
        // The info text is built from two parts, the current size and "/" plus the total. For
        // example, 5 MB of 20 MB gives the parts for 5 MB and "/20 MB" in FormatUtil's short
        // format, which ColoredTextBuilder combines.
        updateProgressBar(currentSize, totalSize, progressBar);
        String currentSizeString = FormatUtil.formatShortSize(currentSize);
        String totalSizeString = String.format("/%s", FormatUtil.formatShortSize(totalSize));
        infoView.setText(ColoredTextBuilder.buildColoredText(currentSizeString, totalSizeString));
        // States 4, 5 and 6 show the fixed paused text; every other state shows the progress
        // formatted by FormatUtil.formatProgress.
        if (5 == state || 4 == state || 6 == state) {
            statusView.setText("已暂停");
        } else {
            statusView.setText(FormatUtil.formatProgress(currentSize, totalSize));
        }
        // The state reaches the parent and the button only after both texts are written.
        setDownloadStatus(state);
    }

    /**
     * Left empty, so a status refresh changes nothing in this row; state reaches the button only
     * through updateDownloadProgress.
     */
    @Override
    protected void refreshDownloadStatus(int status) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Nothing happens unless a bean with a package is bound, a download URL exists and
     * DownloadManager holds a task for it. fromUser separates a tap from an automatic check. An
     * automatic check pauses a task in state 1 or 2 and never restarts one. Example: with fromUser
     * true, state 5 breaks out of the switch and reaches checkDownloadNotice.
     */
    public void checkDownloadState(boolean fromUser) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.pkg) && !TextUtils.isEmpty(getDownloadUrl())) {
            DownloadFileBean downloadFileBean = DownloadManager.getDownloadFile(getContext(), getDownloadUrl());
            if (downloadFileBean != null) {
                int state = downloadFileBean.status;
                if (state != -1) {
                    switch (state) {
                        case 1:
                        case 2:
                            if (!fromUser) {
                                pauseDownload();
                            }
                            return;
                        case 3:
                            // When isFileExist reports the bound bean's file as gone, the failure
                            // dialog offers to delete the entry; a file that is present leaves the
                            // row as it is.
                            if (!isFileExist(appInfo)) {
                                handleDownloadFailure(getResources().getString(R.string.dlg_file_not_exist_1));
                            }
                            return;
                        case 4:
                        case 5:
                        case 6:
                            // States 4, 5 and 6 fall through to the restart below, as does state
                            // -1, which skips the switch; any other state returns.
                            break;
                        default:
                            return;
                    }
                }
                // Only a user-triggered check starts the task again, keeping what is on disk.
                if (fromUser) {
                    checkDownloadNotice("");
                }
            }
        }
    }
}
