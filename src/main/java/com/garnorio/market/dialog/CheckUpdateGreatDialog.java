/*
 * Shows a larger update prompt that cannot be cancelled and tracks the download inside the dialog.
 * The update button reuses an already-downloaded package when one checks out; otherwise it hides
 * itself, queues the download, registers downloadListener with DownloadManager and shows the
 * progress block. downloadListener then drives the progress bar, size text and percent text for
 * events matching the update URL, and on failure hides the progress and brings the update button
 * back. dismiss unregisters the listener, and the close button also notifies the click listener
 * passed in.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * @Description 大号更新弹窗
 */
public class CheckUpdateGreatDialog extends SpecialDialog{

    private EntityAppCheckUpdateBean updateBean;

    /**
     * Called after the base close handling in onCloseClick; may be null.
     */
    private View.OnClickListener clickListener;

    public CheckUpdateGreatDialog(Context context, EntityAppCheckUpdateBean updateBean, View.OnClickListener clickListener) {
        super(context);
        this.updateBean = updateBean;
        // With cancelable off, back presses and outside touches do not close the dialog.
        setCancelable(false);
        this.clickListener = clickListener;
    }

    @Override
    protected void inflateContent(View contentView) {
        final TextView tvSize = (TextView) contentView.findViewById(R.id.dlg_check_update_size);
        final View topView = contentView.findViewById(R.id.dlg_check_update_top);
        // Same one-shot margin scaling: margins designed for 860 by 450 are scaled to the top
        // view, e.g. leftMargin 40 at width 1290 becomes 40*1290/860 = 60.
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int topViewWidth = topView.getWidth();
                int topViewHeight = topView.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSize.getLayoutParams();
                layoutParams.leftMargin = layoutParams.leftMargin * topViewWidth / 860;
                layoutParams.topMargin = layoutParams.topMargin * topViewHeight / 450;
                tvSize.setLayoutParams(layoutParams);
            }
        });

        tvSize.setText(FormatUtil.formatFileSize(updateBean.downloadSize));
        TextView tvVersionName = (TextView) contentView.findViewById(R.id.dlg_check_update_great_version);
        tvVersionName.setText(context.getString(R.string.dlg_update_content, updateBean.versionName));
        TextView tvWhatsNew = (TextView) contentView.findViewById(R.id.dlg_check_update_great_content);
        tvWhatsNew.setText(updateBean.whatsnew);

        // These views are kept in fields for downloadListener, so inflateContent must run before
        // any download event reaches it.
        progressLayout = (ViewGroup) contentView.findViewById(R.id.dlg_check_update_great_progress_layout);
        progressBar = (ProgressBar) contentView.findViewById(R.id.dlg_check_update_great_progress);
        sizeText = (TextView) contentView.findViewById(R.id.dlg_check_update_great_size);
        pointText = (TextView) contentView.findViewById(R.id.dlg_check_update_great_point);

        TextView tvUpdate = (TextView) contentView.findViewById(R.id.dlg_sure);
        tvUpdate.setText(R.string.dlg_just_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测是否下载安装包
                DownloadFileBean downloadFile = DownloadManager.getDownloadFile(getContext(), updateBean.downloadUrl);
                if(downloadFile != null){
                    // Only a finished record matching the expected size is checked; anything else
                    // falls through to a new download.
                    if(downloadFile.status == DownloadFileBean.STATUS_FINISHED && downloadFile.currentSize == updateBean.downloadSize){
                        if(checkInstalledFile(downloadFile)){
                            return;
                        }
                    }
                }
                // The button is hidden while downloading and reappears only through
                // onDownloadFailed.
                tvUpdate.setVisibility(View.GONE);
                // 更新
                startUpdate();
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dlg_check_update_great;
    }

    @Override
    protected void onCloseClick(View v) {
        super.onCloseClick(v);
        if(clickListener != null){
            clickListener.onClick(v);
        }
    }

    //-------------------------------------------------------------------------------------下载相关

    private ViewGroup progressLayout;
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView pointText;

    /**
     * Adds downloadListener to DownloadManager; startUpdate calls it, and dismiss removes it.
     */
    public void registerDownloadListener() {
        DownloadManager.getInstance().addListener(downloadListener);
    }

    /**
     * Wait, start, progress and end events all redraw the progress views; pause and cancel change
     * nothing, and contains limits events to the update's download URL.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadWait(DownloadFileBean downloadFileBean) {
            updateProgress(downloadFileBean);
        }

        @Override
        public void onDownloadStart(DownloadFileBean downloadFileBean) {
            updateProgress(downloadFileBean);
        }

        @Override
        public void onDownloadProgress(DownloadFileBean downloadFileBean) {
            updateProgress(downloadFileBean);
        }

        @Override
        public void onDownloadEnd(DownloadFileBean downloadFileBean) {
            updateProgress(downloadFileBean);
        }

        @Override
        public void onDownloadFailed(DownloadFileBean downloadFileBean, String msg) {
            // On failure the progress block is hidden, the update button is found through the root
            // view and shown again, and a retry toast appears.
            if (updateBean != null){
                progressLayout.setVisibility(View.GONE);
                progressLayout.getRootView().findViewById(R.id.dlg_sure).setVisibility(View.VISIBLE);
                ToastUtils.showToast(context, R.string.toast_common_retry);
            }
        }

        @Override
        public void onDownloadPaused(DownloadFileBean downloadFileBean) {
        }

        /**
         * 更新下载进度
         *
         * @param downloadFileBean
         */
        private void updateProgress(DownloadFileBean downloadFileBean) {
            if (downloadFileBean != null) {
                int max, progress;
                // ProgressBar takes int values, so sizes above Integer.MAX_VALUE are divided by 10
                // first: a 3,000,000,000-byte total with 1,500,000,000 done becomes max
                // 300,000,000 and progress 150,000,000.
                if (downloadFileBean.totalSize > Integer.MAX_VALUE) {
                    max = (int) (downloadFileBean.totalSize / 10);
                    progress = (int) (downloadFileBean.currentSize / 10);
                } else {
                    max = (int) downloadFileBean.totalSize;
                    progress = (int) downloadFileBean.currentSize;
                }
                progressBar.setProgress(progress);
                progressBar.setMax(max);
                String size = FormatUtil.formatFileSize(downloadFileBean.currentSize) + "/" + FormatUtil.formatFileSize(downloadFileBean.totalSize);
                sizeText.setText(size);
                // The percent is computed in long arithmetic from the unscaled sizes and
                // truncated: 1,500,000,000*100/3,000,000,000 gives 50%, and 999 of 1000 bytes
                // gives 99%.
                long percentNumerator = downloadFileBean.currentSize * 100;
                String point = (percentNumerator / downloadFileBean.totalSize) + "%";
                pointText.setText(point);
            }
        }

        @Override
        public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
        }

        @Override
        public boolean contains(String id) {
            // Only an id equal to updateBean.downloadUrl is accepted.
            return updateBean != null && updateBean.downloadUrl.equals(id);
        }
    };

    /**
     * 校验一次安装包信息
     * @param downloadFileBean
     * @return false为是否继续更新
     */
    private boolean checkInstalledFile(DownloadFileBean downloadFileBean) {
        // Same package check as in CheckUpdateDialog, except that it does not dismiss first: it
        // returns true only after starting installation, and deletes the record when the file is
        // missing or unreadable.
        File localFile = new File(downloadFileBean.savePath);
        if (localFile.exists()) {
            PackageInfo localPackageInfo = null;
            try {
                PackageManager pm = getContext().getPackageManager();
                // 检查一遍本地包的正确性
                localPackageInfo = pm.getPackageArchiveInfo(downloadFileBean.savePath, PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
            }
            if (localPackageInfo == null) {
                DownloadManager.deleteDownload(context, downloadFileBean.url);
                return false;
            }
            int newVersionCode = localPackageInfo.versionCode;
            // A lower versionCode returns false without deleting the record, so the caller starts
            // a new download.
            if (newVersionCode < updateBean.versionCode) {
                return false;
            }
            IntentUtils.installApk(context, downloadFileBean.savePath);
            return true;
        } else {
            DownloadManager.deleteDownload(context, downloadFileBean.url);
            ToastUtils.showToast(context, R.string.dlg_file_not_exist_1);
            return false;
        }
    }

    // 开始更新
    private void startUpdate() {
        // Blanks these fields on the bean passed to getDownloadExtra below.
        updateBean.source = "";
        updateBean.sourceObject = "";
        updateBean.downloadFlag = "";
        updateBean.downloadType = 0;
        updateBean.downFrom = "";
        // The listener is registered and the progress block shown whatever addDownloadTask
        // returns.
        MarketApplication.addDownloadTask(updateBean.title + "_" + updateBean.versionName, updateBean.pkg, updateBean.realPkg, updateBean.downloadUrl,
                updateBean.icon, DownloadPathUtils.getApkPath(context, updateBean.pkg, updateBean.versionName, 0), updateBean.downloadSize,
                context.getString(R.string.text_cc_update), 0, true, 0, DownloadManager.getDownloadExtra(updateBean));
        // 注冊一次监听事件
        registerDownloadListener();
        // 开启进度条
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Removes the listener after the base dismiss, so no further progress events reach these
        // views.
        super.dismiss();
        // 取消监听事件
        DownloadManager.getInstance().removeListener(downloadListener);
    }
}
