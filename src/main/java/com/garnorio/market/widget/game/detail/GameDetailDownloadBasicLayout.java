/*
 * Drives the download button and progress bar on the game detail page, on top of
 * GameInfoDownloadLayout. It maps each progress state to button colours, text and progress bar
 * visibility, and passes the state on to the hosting Activity when that Activity implements
 * ActivityListener. The history flag switches the version rules: when it is false,
 * updateDownloadState and hasInstalledPackage use the parent logic, and when it is true,
 * isVersionNotNewer and startDownloadWithNotice use it instead. Subclasses must fill
 * downloadTextView and progressBar before onFinishInflate reaches them.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.listener.ActivityListener;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

public abstract class GameDetailDownloadBasicLayout extends GameInfoDownloadLayout {

    protected DownloadTextView downloadTextView;
    protected ProgressBar progressBar;
    /*是否为历史版本*/
    private boolean history = false;

    public GameDetailDownloadBasicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both the button and the whole layout send clicks to this class. Because isDownloadClick
        // always returns true, every click is handled as a download click.
        downloadTextView.setOnClickListener(this);
        downloadTextView.setGameDetail(true);
        //设置下载点击监听
        setOnClickListener(this);
    }

    // 更新下载文件的按钮界面
    @Override
    protected void refreshDownloadText(EntitySimpleAppInfoBean bean) {
        downloadTextView.setTextColor(getResources().getColor(R.color.common_white));
        // The subscribe flag on the bean alone picks between the subscribed and subscribing texts.
        if(bean.subscribe){
            downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ed));
        }else{
            downloadTextView.setText(getResources().getString(R.string.text_game_subscribe_status_ing));
        }
    }

    /**
     * 下载查看按钮框
     **/

    @Override
    protected void updateDownloadButton(int status) {
        // The status argument is ignored, so the button always gets the same gray "see" style.
        TextView relativeTextView = getDownloadTextView();
        relativeTextView.setTextColor(getResources().getColor(R.color.common_text_gray_light));
        relativeTextView.setBackgroundResource(R.drawable.common_gray_frame_nor);
        relativeTextView.setText(getResources().getString(R.string.text_see));
    }

    /**
     * 设置点击
     **/

    @Override
    public void setDownTextClickable(final boolean clickable){
        // The flag is written only when canDownload allows it, and the write is posted to the
        // handler. appInfo is checked again inside the runnable because it is read only when the
        // post runs.
        if(canDownload(appInfo)){
            ThreadUtils.post(handler, new Runnable() {
                @Override
                public void run() {
                    if(appInfo != null){
                        appInfo.clickable = clickable;
                    }
                }
            });
        }
    }

    /**
     * 设置进度
     */
    @Override
    protected void updateDownloadProgress(long curSize, long totalSize, String progress, int progressState) {
        downloadTextView.setTextColor(getResources().getColor(R.color.common_white));
        downloadTextView.setBackgroundResource(R.drawable.common_circle_red_selector);
        downloadTextView.setProgress(curSize, totalSize, progress, progressState);
        // 设置进度条进度
        updateProgressBar(curSize, totalSize, progressBar);
        // These states show the progress bar and fill the button by curSize/totalSize. For
        // example, 30 of 120 gives 0.25.
        if (2 == progressState || 4 == progressState ||
                1 == progressState || 5 == progressState
                || 6 == progressState ||
                -4 == progressState ||
                -100 == progressState || -101 == progressState) {
            progressBar.setVisibility(View.VISIBLE);
            downloadTextView.setPoint((float) curSize * 1.0f / totalSize);
        } else {
            progressBar.setVisibility(View.GONE);
            // With the bar hidden, state 3 turns the button yellow and full, state -2 leaves it
            // empty, and every other state shows it full.
            if (3 == progressState) {
                downloadTextView.setBackgroundResource(R.drawable.common_circle_yellow_selector);
                downloadTextView.setPoint(100);
            } else if (-2 == progressState) {
                downloadTextView.setPoint(0);
            } else {
                downloadTextView.setPoint(100);
            }
        }
        // 更新下载状态
        setDownloadStatus(progressState);
    }

    /**
     * 把下载状态通知给所在的页面
     */
    @Override
    protected void setDownloadStatus(int progressState) {
        // The state reaches the page only when the context implements ActivityListener. Otherwise
        // it is dropped.
        if (getContext() instanceof ActivityListener) {
            ((ActivityListener) getContext()).onActivityEvent(progressState);
        }
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadTextView;
    }


    @Override
    protected void updateDownloadState(EntitySimpleAppInfoBean infoBean, PackageInfo packageInfo,
                                       PackageInfo packageArchiveInfo, long totalSize, int defaultProgressState,
                                       DownloadFileBean downloadFileBean) {
        if(!history){
            super.updateDownloadState(infoBean, packageInfo, packageArchiveInfo, totalSize, defaultProgressState, downloadFileBean);
            return;
        }

        // For a history version the cases are checked in order: installed with an archive,
        // installed only, archive only, a finished split-package download, and otherwise never
        // downloaded with zero progress.
        if (packageInfo != null && packageArchiveInfo != null) {
            // 1.已经安装, 并且下载了一个安装包
            if (packageArchiveInfo.versionCode == packageInfo.versionCode) {
                // 1.1 已安装的版本与安装包版本相同
                setDownloadState(infoBean, totalSize, totalSize, "", -2);
            } else {
                // 1.2 已安装的版本与安装包版本不同
                setDownloadState(infoBean, totalSize, totalSize, "", 3);
            }
        } else if (packageInfo != null) {
            // 2.已经安装, 但是没有安装包
            // 已经安装了，检查版本号
            checkVersionStatus(infoBean, packageInfo, totalSize, defaultProgressState);
        } else if (packageArchiveInfo != null) {
            // 3.没安装, 下载了安装包
            setDownloadState(infoBean, totalSize, totalSize, "", 3);

        } else if (downloadFileBean != null && 3 == downloadFileBean.status) {
            // 4.分包情况，检查分包是否完成
            if (!tryOpenCpkFile(infoBean)) {
                // State 3 with full size is used only when the split package could not be opened.
                setDownloadState(infoBean, totalSize, totalSize, "", 3);
            }
        } else {
            // 5.从来没下载过
            setDownloadState(infoBean, 0, totalSize, "", -1);
        }
    }

    //已经安装了，检查版本号
    protected void checkVersionStatus(
            EntitySimpleAppInfoBean infoBean, PackageInfo packageInfo, long totalSize,
            int defaultProgressState) {
        int curVersionCode = packageInfo.versionCode;
        // The installed versionCode is compared with the defaultProgressState argument. Equal
        // gives state -2 at full size, and anything else gives state -1 with zero progress.
        if (defaultProgressState == curVersionCode) {
            // 如果版本相同
            setDownloadState(infoBean, totalSize, totalSize, "", -2);
        } else {
            setDownloadState(infoBean, 0, totalSize, "", -1);
        }
    }

    @Override
    protected boolean hasInstalledPackage(EntitySimpleAppInfoBean infoBean, PackageInfo packageInfo) {
        if(!history){
            return super.hasInstalledPackage(infoBean, packageInfo);
        }
        if (packageInfo == null)
            return false;
        // For a history entry only an exact version match counts as installed, so a higher
        // installed version is treated as not installed.
        return infoBean.versionCode == packageInfo.versionCode;
    }

    @Override
    protected boolean isVersionNotNewer(PackageInfo packageInfo, PackageInfo packageArchiveInfo) {
        // The condition is reversed compared with the other overrides: history uses the parent
        // rule. Otherwise the package counts as not newer when nothing is installed or when the
        // installed and archive versions match.
        if(history){
            return super.isVersionNotNewer(packageInfo, packageArchiveInfo);
        }
        return packageInfo == null || packageInfo.versionCode == packageArchiveInfo.versionCode;
    }

    @Override
    protected void startDownloadWithNotice() {
        if(history){
            super.startDownloadWithNotice();
            return;
        }
        if(appInfo != null){
            PackageInfo installedPackageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
            // The toast only warns that a higher version is installed. The download still goes
            // ahead through the super call below.
            if (installedPackageInfo != null && appInfo.versionCode < installedPackageInfo.versionCode) {
                ToastUtils.showToast(getContext(), "您已安装较高版本，若要安装低版本需先卸载再安装~");
            }
        }
        super.startDownloadWithNotice();
    }

    @Override
    protected boolean isDownloadClick(View v) {
        return true;
    }

}
