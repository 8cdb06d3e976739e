/*
 * Checks for, downloads and installs a newer build of the running app through one shared instance.
 * checkUpdate asks the server for version data and shows an update dialog when the offered
 * versionCode is higher than the installed one. installOrDownloadUpdate first looks in
 * DownloadManager for a finished download of the same URL and size, and installs it through
 * installDownloadedApk. If there is none, or installDownloadedApk refuses it, it queues a fresh
 * download via startUpdateDownload. The checked flag and the in-flight request live on the
 * singleton, and onClear resets the flag.
 */
package com.garnorio.market.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.AppConfig;
import com.garnorio.core.listener.OnClearListener;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.LoadingDialog;
import com.garnorio.market.manager.PageStatManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.settings.AppVersionRequest;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 应用更新帮助类
 */
public class AppUpdateHelper implements OnClearListener {

    /**
     * Declared volatile so the unlocked first null check in getInstance cannot observe a partly
     * constructed object; the second check inside the lock stops two threads from each creating
     * one.
     */
    private volatile static AppUpdateHelper instance;

    public static AppUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (AppUpdateHelper.class) {
                if (instance == null) {
                    instance = new AppUpdateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 是否检测过更新
     */
    private boolean checked;

    /**
     * 请求更新任务
     */
    private AppVersionRequest updateTask;

    private AppUpdateHelper() {
        // Registers with PageStatManager so that onClear is called on this instance.
        PageStatManager.getInstance().addListener(this);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * 检测更新包是否已下载
     *
     * @param context         检测上下文
     * @param updateEntityBean 更新实体
     * @return true 已下载且版本号一致
     * false 当前未有可用的下载包
     */
    public boolean isDownloadedApkValid(Context context, EntityAppCheckUpdateBean updateEntityBean) {
        // 是否已经下载新版本文件
        DownloadFileBean oldUpdateBean = DownloadManager.getDownloadFile(context, updateEntityBean.downloadUrl);
        // All three conditions must hold before the file is opened: a record exists, it is
        // finished, and its total size equals the size the update reports; otherwise the method
        // returns false at once.
        if (oldUpdateBean != null
                && oldUpdateBean.status == DownloadFileBean.STATUS_FINISHED
                && oldUpdateBean.totalSize == updateEntityBean.downloadSize) {
            File file = new File(oldUpdateBean.savePath);
            if (file.exists()) {
                try {
                    // An archive that cannot be parsed yields a null PackageInfo, so reading
                    // versionCode throws, the catch logs it and false is returned; only an exactly
                    // equal versionCode returns true.
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(oldUpdateBean.savePath, 1);
                    int oldCode = packageInfo.versionCode;
                    if (oldCode == updateEntityBean.versionCode) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    /**
     * 处理自动更新
     */
    public void installOrDownloadUpdate(Context context, EntityAppCheckUpdateBean updateEntityBean) {
        // 是否已经下载新版本文件
        DownloadFileBean oldUpdateBean = DownloadManager.getDownloadFile(context, updateEntityBean.downloadUrl);
        // Same record check as isDownloadedApkValid, but the version test is left to
        // installDownloadedApk, which also accepts a newer archive; any refusal falls through to a
        // new download.
        if (oldUpdateBean != null
                && oldUpdateBean.status == DownloadFileBean.STATUS_FINISHED
                && oldUpdateBean.totalSize == updateEntityBean.downloadSize) {

            // 如果安装成功
            if (installDownloadedApk(context, oldUpdateBean, updateEntityBean)) return;
        }

        // 启动下载
        startUpdateDownload(context, updateEntityBean);
    }


    /**
     * 安装已下载的安装包
     * @return true 成功安装
     * false 文件不存在或版本较旧
     */
    private boolean installDownloadedApk(Context context, DownloadFileBean downloadFileBean, EntityAppCheckUpdateBean updateEntityBean) {
        // Returns false in three cases: file missing, archive older than the update, or archive
        // unreadable; the caller reacts to every false by downloading again.
        File file = new File(downloadFileBean.savePath);
        if (file.exists()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(downloadFileBean.savePath, 1);
                int oldCode = packageInfo.versionCode;
                // Only an older archive is rejected. For an update with versionCode 120, an
                // archive at 120 or 121 is installed, while one at 119 returns false.
                if (oldCode < updateEntityBean.versionCode) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // True is returned as soon as installApk returns; no result from the installer is
            // awaited.
            IntentUtils.installApk(context, downloadFileBean.savePath);
            return true;
        } else {
            // 文件不存在 清除已下载信息
            DownloadManager.deleteDownload(context, downloadFileBean.url);
            // The stale record is deleted before returning, so a later call does not find a
            // finished entry that points at a missing file.
            ToastUtils.showToast(context, R.string.dlg_file_not_exist_1);
            return false;
        }
    }

    /**
     * 开始下载更新
     */
    private void startUpdateDownload(Context context, EntityAppCheckUpdateBean updateEntityBean) {
        // 清空下载来源
        updateEntityBean.source = "";
        // These fields are cleared on the caller's bean before getDownloadExtra reads the same
        // bean, so the queued task carries empty source values and download type 0.
        updateEntityBean.sourceObject = "";
        updateEntityBean.downloadFlag = "";
        updateEntityBean.downloadType = 0;
        updateEntityBean.downFrom = "";

        // For title "App" and version "3.2.0" the key is "App_3.2.0"; the same title and version
        // give the same key.
        String downloadKey = updateEntityBean.title + "_" + updateEntityBean.versionName;
        String installPath = DownloadPathUtils.getApkPath(context, updateEntityBean.pkg, updateEntityBean.versionName , 0);
        // The toast that the update continues in the background is shown only when addDownloadTask
        // reports that the task was added.
        if (MarketApplication.addDownloadTask(downloadKey,
                updateEntityBean.pkg,
                updateEntityBean.realPkg,
                updateEntityBean.downloadUrl,
                updateEntityBean.icon,
                installPath,
                updateEntityBean.downloadSize,
                context.getString(R.string.text_cc_update),
                0, true, 0, DownloadManager.getDownloadExtra(updateEntityBean))) {
            ToastUtils.showLongToast(context, R.string.toast_back_update);
        }
    }

    /**
     * Shows a loading dialog, then runs an AppVersionRequest; both callbacks skip UI work once the
     * activity is finishing.
     */
    public void checkUpdate(final Activity activity) {
        DialogManager.getInstance().showDialog(activity, new LoadingDialog(activity, activity.getString(R.string.dlg_check_update_ing), false));
        // The callbacks read the request through the updateTask field, so it must be assigned
        // before execute is called.
        updateTask = new AppVersionRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                if (!activity.isFinishing()) {
                    // State 0 means the installed version is current. Any other state still shows
                    // the same toast when the server sent no update bean.
                    if (updateTask.getUpdateState() == 0) {
                        ToastUtils.showToast(activity, R.string.toast_app_version_is_last);
                    } else {
                        EntityAppCheckUpdateBean updateEntityBean = updateTask.getUpdateBean();

                        if (updateEntityBean != null) {
                            // The dialog appears only for a strictly higher versionCode; an equal
                            // or lower one shows neither dialog nor toast.
                            if (updateEntityBean.versionCode > AppConfig.getInstance().getVersionCode(activity)) {
                                DialogManager.getInstance().showCheckUpdateDialog(activity, updateEntityBean, null);
                            }
                        } else {
                            ToastUtils.showToast(activity, R.string.toast_app_version_is_last);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!activity.isFinishing()) {
                    DialogManager.getInstance().dismissMessageDialog(activity);
                }
                // Clearing the field after finish releases the request and its callback.
                updateTask = null;
            }
        });
        updateTask.execute();
    }

    @Override
    public void onClear() {
        // Resets the checked flag and registers this instance with PageStatManager again.
        checked = false;
        PageStatManager.getInstance().addListener(this);
    }
}
