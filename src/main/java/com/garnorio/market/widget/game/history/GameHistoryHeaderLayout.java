/*
 * Shows one app version in the history-version list. It reuses GameInfoItemInListLayout's download
 * handling with its own download button and name text. It decides the download state by comparing
 * this entry, the installed package, a cached package and any download record, then calls
 * setDownloadState with status codes the superclass interprets. It also warns before a downgrade
 * download. GameHistoryItemLayout reuses all of this through the resource-id hooks and an override
 * of applyVersionStatus.
 */
package com.garnorio.market.widget.game.history;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 历史版本列表头布局
 */
public class GameHistoryHeaderLayout extends GameInfoItemInListLayout {
    /**
     * 下载
     */
    protected DownloadTextView downloadText;
    /**
     * 名字
     */
    protected TextView nameText;

    public GameHistoryHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initView(View view) {
        // The ids come from overridable getters, so the item subclass binds its own views through
        // this same code.
        downloadText = (DownloadTextView) view.findViewById(getDownloadTextViewResId());
        nameText = (TextView) view.findViewById(getNameTextViewResId());
        downloadText.setOnClickListener(this);
    }

    /**
     * 设置数据
     * @param bean
     */
    public void setBean(EntitySimpleAppInfoBean bean) {
        super.setEntitySimpleAppInfoBean(bean);
        // Shows the fixed prefix followed by the entry's versionName. The item subclass bypasses
        // this text.
        nameText.setText("最新游戏版本：" + bean.versionName);
    }

    @Override
    protected void updateDownloadProgress(long current, long total, String savePath, int status) {
        // Progress numbers are ignored. Only the status repaints the button.
        setDownloadStatus(status);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        if (downloadText != null) {
            downloadText.setDownloadStatus(status, isSpeedEnabled());
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadText);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadText;
    }

    @Override
    protected void updateDownloadState(EntitySimpleAppInfoBean bean, PackageInfo localPackageInfo, PackageInfo cachePackageInfo, long localVersionCode, int cacheVersionCode, DownloadFileBean downloadBean) {
        // Branch order: installed and cached, installed only, cached only, a download record with
        // status 3, then nothing. For example, installed and cached both at versionCode 10 gives
        // -2, while 10 against 11 gives 3.
        if (localPackageInfo != null && cachePackageInfo != null) {
            if (cachePackageInfo.versionCode == localPackageInfo.versionCode) {
                setDownloadState(bean, localVersionCode, localVersionCode, "", -2);
            } else {
                setDownloadState(bean, localVersionCode, localVersionCode, "", 3);
            }
        } else if (localPackageInfo != null) {
            applyVersionStatus(bean, localPackageInfo, localVersionCode, cacheVersionCode);
        } else if (cachePackageInfo != null) {
            setDownloadState(bean, localVersionCode, localVersionCode, "", 3);
        } else if (downloadBean != null && 3 == downloadBean.status) {
            // When the package file can't be opened, this falls back to the same state as a cached
            // package.
            if (!tryOpenCpkFile(bean)) {
                setDownloadState(bean, localVersionCode, localVersionCode, "", 3);
            }
        } else {
            // The only branch here that passes 0 as the first version argument.
            setDownloadState(bean, 0L, localVersionCode, "", -1);
        }
    }

    /**
     * Called only when the package is installed and not cached, so localPackageInfo is non-null.
     */
    protected void applyVersionStatus(EntitySimpleAppInfoBean bean, PackageInfo localPackageInfo, long localVersionCode, int cacheVersionCode) {
        // For example, cache 12 against installed 10 tries to open the package file, then sets -3
        // if that fails. Cache 10 against installed 10 gives -2.
        if (cacheVersionCode > localPackageInfo.versionCode) {
            if (!tryOpenCpkFile(bean)) {
                setDownloadState(bean, 0L, localVersionCode, "", -3);
            }
        } else {
            setDownloadState(bean, localVersionCode, localVersionCode, "", -2);
        }
    }

    @Override
    protected boolean hasInstalledPackage(EntitySimpleAppInfoBean bean, PackageInfo localPackageInfo) {
        if (localPackageInfo == null) return false;
        // An installed build counts only at exactly this entry's versionCode, so a newer installed
        // build doesn't mark an old entry as installed.
        return bean.versionCode == localPackageInfo.versionCode;
    }

    @Override
    protected boolean isVersionNotNewer(PackageInfo local, PackageInfo server) {
        if (local == null) return true;
        // A missing local package counts as not newer. Otherwise only equal versionCodes count.
        return local.versionCode == server.versionCode;
    }

    @Override
    public void setDownloadClick() {
        if (appInfo != null) {
            PackageInfo packageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
            if (packageInfo != null) {
                // For example, entry 5 with 8 installed shows the toast. The download still goes
                // ahead through super below.
                if (appInfo.versionCode < packageInfo.versionCode) {
                    ToastUtils.showToast(getContext(), "您已安装较高版本，若要安装低版本需先卸载再安装~");
                }

            }
        }
        super.setDownloadClick();
    }

    /**
     * Overridden by GameHistoryItemLayout so initView finds the row's download button instead of
     * the header's.
     */
    protected int getDownloadTextViewResId() {
        return R.id.layout_app_history_header_download;
    }

    protected int getNameTextViewResId() {
        return R.id.layout_app_history_header_version;
    }
}
