/*
 * Presents an available app update with its size, version and release notes, and on the update
 * button either installs an already-downloaded package or queues a fresh download. The click first
 * looks up a download record for the update URL; only a finished record whose size matches the
 * expected download size is checked as an installable package. If that check starts installation
 * the click ends there, otherwise startUpdate enqueues the download through MarketApplication and
 * closes the dialog once the task is accepted.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;

public class CheckUpdateDialog extends SpecialDialog{

    private EntityAppCheckUpdateBean updateBean;

    public CheckUpdateDialog(Context context,EntityAppCheckUpdateBean updateBean) {
        super(context);
        this.updateBean = updateBean;
    }

    @Override
    protected void inflateContent(View contentView) {
        final TextView tvSize = (TextView) contentView.findViewById(R.id.dlg_check_update_size);
        final View topView = contentView.findViewById(R.id.dlg_check_update_top);
        // Runs once after the first layout pass, then removes itself. The size label's margins,
        // set for an 860 by 450 design, are scaled to the top view's real size: leftMargin 100 at
        // width 430 becomes 100*430/860 = 50, topMargin 90 at height 900 becomes 180; integer
        // division drops fractions.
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
        TextView tvVersionName = (TextView) contentView.findViewById(R.id.dlg_check_update_version);
        tvVersionName.setText(context.getString(R.string.dlg_update_content, updateBean.versionName));
        TextView tvWhatsNew = (TextView) contentView.findViewById(R.id.dlg_check_update_content);
        tvWhatsNew.setText(updateBean.whatsnew);
        TextView tvUpdate = (TextView) contentView.findViewById(R.id.dlg_sure);
        tvUpdate.setText(R.string.dlg_update_now);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 检测是否下载安装包
                DownloadFileBean downloadFile = DownloadManager.getDownloadFile(getContext(), updateBean.downloadUrl);
                if(downloadFile != null){
                    // A record whose byte count differs from updateBean.downloadSize is treated as
                    // incomplete and goes straight to startUpdate.
                    if(downloadFile.status == DownloadFileBean.STATUS_FINISHED && downloadFile.currentSize == updateBean.downloadSize){
                        if(checkInstalledFile(downloadFile)){
                            return;
                        }
                    }
                }

                startUpdate();
            }
        });
    }

    /**
     * 校验一次安装包信息
     * @param downloadFileBean
     * @return false为是否继续更新
     */
    private boolean checkInstalledFile(DownloadFileBean downloadFileBean) {
        // Closes the dialog before any check, whatever the outcome.
        dismiss();
        File localFile = new File(downloadFileBean.savePath);
        if (localFile.exists()) {
            PackageInfo localPackageInfo = null;
            try {
                PackageManager pm = getContext().getPackageManager();
                // 检查一遍本地包的正确性
                localPackageInfo = pm.getPackageArchiveInfo(downloadFileBean.savePath, PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
            }
            // A package the PackageManager cannot read, including one whose parse threw, has its
            // download record deleted so the caller downloads it again.
            if (localPackageInfo == null) {
                DownloadManager.deleteDownload(context, downloadFileBean.url);
                return false;
            }
            int newVersionCode = localPackageInfo.versionCode;
            // A package older than the advertised versionCode keeps its record and returns false,
            // so the caller queues the download again.
            if(newVersionCode < updateBean.versionCode){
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
        // These fields are blanked on the bean before it is passed to getDownloadExtra below.
        updateBean.source = "";
        updateBean.sourceObject = "";
        updateBean.downloadFlag = "";
        updateBean.downloadType = 0;
        updateBean.downFrom = "";
        // The task is named title_versionName, for example "Market_2.3.0", and saved at the APK
        // path for this package and version.
        boolean add = MarketApplication.addDownloadTask(updateBean.title + "_" + updateBean.versionName, updateBean.pkg, updateBean.realPkg, updateBean.downloadUrl,
                updateBean.icon, DownloadPathUtils.getApkPath(context, updateBean.pkg, updateBean.versionName, 0), updateBean.downloadSize,
                context.getString(R.string.text_cc_update), 0, true, 0, DownloadManager.getDownloadExtra(updateBean));
        // The dialog closes with a toast only when the task was added; otherwise it stays open.
        if(add){
            dismiss();
            ToastUtils.showToast(context,R.string.toast_back_update);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dlg_check_update;
    }
}
