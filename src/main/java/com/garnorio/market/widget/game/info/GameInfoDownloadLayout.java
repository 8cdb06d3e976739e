/*
 * Drives one game's download button, which is an abstract RelativeLayout whose subclasses supply
 * the views and the progress drawing. Binding a bean through setEntitySimpleAppInfoBean picks one
 * of two modes. For a downloadable game, worker threads look up the download record, resolve the
 * file paths and derive a status from the installed package, the archive file and that record. For
 * an unreleased game, the view instead shows and toggles the subscribe state. Clicks go through
 * setDownloadClick to resume, open, install, unzip or start a download behind notice dialogs.
 * Download, package, unzip and subscribe events arrive through listeners that are registered on
 * attach and removed on detach. Each event is filtered by URL or package and ends in
 * setDownloadState, which posts the UI update to the shared handler.
 */
package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.LogUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.CheckAgeDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.SubscribeDialog;
import com.garnorio.market.dialog.TakePhoneDialog;
import com.garnorio.market.helper.AccountManager;
import com.garnorio.market.helper.DownloadPermissionManager;
import com.garnorio.market.helper.TagManager;
import com.garnorio.market.listener.OnGameDetailDownAction;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.network.protocol.game.subscribe.UnsubscribeGameRequest;
import com.garnorio.market.network.protocol.game.subscribe.SubscribeGameRequest;
import com.garnorio.market.observer.app.AppChangeObserver;
import com.garnorio.market.countdown.CpkUnzipManager;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.CpkZipUtils;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.UcDownloadHelper;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.settings.DownloadNoticeSettings;
import com.yxxinglin.xzid5411.R;

import java.io.File;

/**
 * 游戏信息下载布局
 */
public abstract class GameInfoDownloadLayout extends RelativeLayout implements View.OnClickListener,
        PackageChangeManager.PackageChangeListener, CpkUnzipManager.Callback,
        AppChangeObserver.OnAppChangeListener, DownloadListener,
        GameSubscribeManager.SubscribeListener, UcDownloadHelper.OnPackageChangeListener {

    // 管理游戏下载的回调
    protected OnGameDetailDownAction onDownAction;

    // 检测下载的文件的回调
    protected CheckApkFileAction checkFileAction;

    // 下载进度
    protected DownloadListener downloadProgressListener;

    // 安装包操作回调
    protected PackageChangeManager.PackageChangeListener apkInstallAction;

    // 游戏实体封装类
    protected EntitySimpleAppInfoBean appInfo;

    // 应用包名
    protected String pkgName;
    // 应用名称
    protected String appTitle;

    // 事件名称
    protected String eventName;
    // 数据所在位置
    protected int eventPosition;
    // 事件来源
    protected String source;
    // 事件来源的id
    protected String sourceObject;
    // 下载标记
    protected String downloadFlag;

    /**
     * Bound to the Looper of the thread that builds the view. setDownloadState,
     * setDownTextClickable, the install callbacks and the network check all post their view work
     * here, so the worker threads started by fetchDownloadFile and handleDownloadResult never
     * touch views directly.
     */
    protected Handler handler = new Handler();

    /**
     * This is the only constructor, the one used for XML inflation, so no subclass view is found
     * here; lookups wait for onFinishInflate.
     */
    public GameInfoDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // initView runs only once the children exist. getDownloadTextView and every state update
        // depend on the views it looks up, so no state may be set before inflation finishes.
        super.onFinishInflate();
        // 设置控件
        initView(this);
    }

    /**
     * 设置触发点击时关联游戏
     */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean bean) {
        // Must be called before clicks, which read appInfo without a null check. Package and
        // download callbacks that arrive earlier are ignored.
        this.appInfo = bean;
        // pkgName still holds the previously bound package at this point, because it is
        // overwritten two lines below. On the first bind it is null, so nothing is removed.
        if (this.pkgName != null && !this.pkgName.equals(bean.pkg)) {
            CpkUnzipManager.getInstance().removeCallback(this.pkgName, this);
        }
        this.pkgName = bean.pkg;
        this.appTitle = bean.title;
        // Released games load their download record off the main thread. Unreleased games skip the
        // record entirely and show the subscribe button instead.
        if (canDownload(bean)) {
            fetchDownloadFile(bean);
        } else {
            // 未发布状态
            GameSubscribeManager.getInstance().addListener(this);
            // The bean's own subscribe flag is replaced by the shared record, keyed by the appId
            // as a string, so a subscribe made in another screen shows here too.
            this.appInfo.subscribe = GameSubscribeManager.getInstance().isSubscribed(String.valueOf(this.appInfo.appId));
            // 设置预约
            setGameSubscribe(bean);
        }
    }

    /**
     * 是否可下载(已发布)
     */
    public static boolean canDownload(EntitySimpleAppInfoBean bean) {
        // Any value of at most 10 digits is taken as seconds and scaled to milliseconds, so 5
        // becomes 5000. This also covers 0 and negative values, such as -5, whose string form is
        // short; they stay at or below 0 and fail the "> 0" test further down.
        long released_datetime = bean.released_datetime;
        // 秒转换为毫秒
        if (String.valueOf(released_datetime).length() <= 10) {
            released_datetime = released_datetime * 1000;
        }
        // Games that disallow download count as downloadable here. They therefore take the
        // record-loading path on bind, although setDownloadClick returns early for them.
        if (bean.isUnAllowDownload()) {
            return true;
        }
        // The URL must be non-empty, and at least one of three tests must pass: the release time
        // has passed, the status is "published", or the status is not "foreshow" while the confirm
        // flag is empty. Because && binds tighter than ||, the last two conditions form one group.
        // For example, a URL with released time 0, status "foreshow" and an empty flag gives
        // false, and that game is shown for subscription.
        boolean can = !TextUtils.isEmpty(bean.downloadUrl)
                && ((released_datetime > 0
                && System.currentTimeMillis() - released_datetime > 0)
                || "published".equals(bean.gameSubscribeStatus)
                || !"foreshow".equals(bean.gameSubscribeStatus)
                && TextUtils.isEmpty(bean.confirm_publish_time_flag));
        // Logs the raw inputs beside the result, with the unscaled timestamp and the current time,
        // so the decision can be traced.
        LogUtils.log(bean.title, bean.released_datetime, System.currentTimeMillis(), bean.gameSubscribeStatus, bean.confirm_publish_time_flag, can);
        return can;
    }

    /**
     * 设置预约按钮
     */
    protected void setGameSubscribe(EntitySimpleAppInfoBean bean) {
        // The base version only redraws the label. It is protected, so a subclass can add its own
        // subscribe styling when a bean is bound.
        refreshDownloadText(bean);
    }

    @Override
    public void onSubscribeChanged(String appId, boolean isSubscribe) {
        // The manager reports ids as strings, so the numeric appId is converted before the
        // comparison. Events for other games are ignored.
        if (appInfo != null && String.valueOf(appInfo.appId).equals(appId)) {
            appInfo.subscribe = isSubscribe;
            refreshDownloadText(appInfo);
        }
    }

    /**
     * 刷新预约显示
     */
    protected void refreshDownloadText(EntitySimpleAppInfoBean bean) {
        // A subscribed game shows the "subscribed" text in the disabled style, and any other game
        // shows the "subscribe" text in red. Clicks still reach setDownloadClick, which then
        // offers to unsubscribe.
        TextView downView = getDownloadTextView();
        if (bean.subscribe) {
            downView.setText(getResources().getString(R.string.text_game_subscribe_status_ed));
            DownloadViewHelper.setDisabledButton(downView, getContext());
        } else {
            downView.setText(getResources().getString(R.string.text_game_subscribe_status_ing));
            DownloadViewHelper.setRedButton(downView, getContext());
        }
    }

    /**
     * 检查下载的文件(在子线程查找下载记录)
     */
    private void fetchDownloadFile(final EntitySimpleAppInfoBean bean) {
        // A fresh thread is started on every call: on bind, on package add, replace and change
        // events, and on each refresh. The record query runs off the main thread, and its result
        // is handled on that same worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL comes from getDownloadUrl, which reads the bound appInfo rather than the
                // bean parameter, so a subclass that overrides it looks up its own URL.
                DownloadFileBean downloadFileBean = DownloadManager.getDownloadFile(getContext(), getDownloadUrl());
                onDownloadFileLoaded(bean, downloadFileBean);
            }
        }).start();
    }

    /**
     * 文件加载完毕，处理结果
     */
    private void onDownloadFileLoaded(EntitySimpleAppInfoBean bean, final DownloadFileBean downloadFileBean) {
        // mHasSpeed is set whenever a speed URL exists. handleDownloadComplete later uses it to
        // decide whether to compare signatures.
        bean.mHasSpeed = !TextUtils.isEmpty(bean.speedUrl);
        if (bean != null) {
            // The paths are set here first so they exist even without a record.
            // handleDownloadResult then overwrites them with the record's savePath when a record
            // is found.
            checkDownloadedFile(bean);
            // 设置按钮是否可点击
            setDownTextClickable(bean.clickable);
        }
        // This is called even when no record exists; it then falls through to the installed and
        // archive checks in handleDownloadComplete.
        handleDownloadResult(bean, downloadFileBean);
    }

    /**
     * 检测已下载过的文件
     */
    private void checkDownloadedFile(final EntitySimpleAppInfoBean bean) {
        // Download type 1 selects the speed build's version name for the path names. The base
        // getDownloadType returns 0, so the normal versionName is used unless a subclass overrides
        // it.
        String speedVersionName = bean.versionName;
        //加速
        if (1 == getDownloadType()) {
            speedVersionName = bean.speed_version_name;
        }
        // 下载保存路径
        bean.mApkPath = DownloadPathUtils.getApkPath(getContext(), bean.pkg, speedVersionName, getDownloadType());
        // 下载保存路径
        bean.mFilePathUC = DownloadPathUtils.getUcFilePath(getContext(), bean.title, speedVersionName, getDownloadType());

        // True when fileType is any suffix of ".apk", such as "apk" or ".apk". Anything else is
        // handled as a CPK. A CPK also registers an install callback, which is removed in
        // onDetachedFromWindow or when the view is bound to another package.
        if (".apk".endsWith(bean.fileType)) {
            // For APK files the install path and the file path are the same path.
            bean.mFilePath = bean.mApkPath;
        } else {
            // CPK files clear any UC download data and point mFilePath at the CPK path. The
            // sibling .apk path kept in mApkPath is what getArchivePackageInfo parses.
            bean.mUCDownloadBean = null;
            bean.mFilePath = DownloadPathUtils.getCpkPath(getContext(), bean.pkg, speedVersionName);
            // 下载保存路径
            bean.mFilePathUC = DownloadPathUtils.getUcFilePath(getContext(), bean.title, speedVersionName, getDownloadType());

            // The callback is keyed by package, so unzip events for this game reach onUnZipStart
            // and the methods that follow it.
            CpkUnzipManager.getInstance().addCallback(bean.pkg, this);
        }

        // A non-null result means a parseable APK already sits at mFilePath, or beside it when
        // mFilePath is a CPK, and the file can be installed.
        PackageInfo archiveInfo = getArchivePackageInfo(bean);
        if (archiveInfo == null) {
            // The file counts as present only when its length exactly equals downloadSize; a
            // partial file of 999 bytes against a size of 1000 counts as absent. A missing file
            // has length 0, so it passes when downloadSize is 0.
            boolean fileIsExist = new File(bean.mFilePath).length() == bean.downloadSize;
            if (!fileIsExist) {
                // The UC download location is tried next. If the file there parses, mFilePath
                // switches to it, so later installs use that copy.
                archiveInfo = getArchivePackageInfoUC(bean);
                if (archiveInfo != null) {
                    bean.mFilePath = bean.mFilePathUC;
                } else {
                    // An unparsed UC file is still accepted when its length matches, which covers
                    // CPK files that are never parsed as archives.
                    fileIsExist = new File(bean.mFilePathUC).length() == bean.downloadSize;
                    if (fileIsExist) {
                        bean.mFilePath = bean.mFilePathUC;
                    }
                }

                // This reports only whether the chosen mFilePath exists at all, not whether its
                // length matched, and the report arrives on the worker thread.
                if (checkFileAction != null) {
                    File newFile = new File(bean.mFilePath);
                    checkFileAction.onFileChecked(newFile.exists());
                }
                // The early return skips the "installable" report below, whatever the existence
                // check found.
                return;
            }
        }
        // 可安装
        if (checkFileAction != null && archiveInfo != null) {
            // This is reached when the archive parsed, or when the main file's length matched
            // without parsing. Only the first case reports true; in the second case the callback
            // is not called.
            checkFileAction.onFileChecked(true);
        }
    }

    /**
     * A third thread runs here. With a finished record, status 3, the state is resolved against
     * the installed and archive packages. Other record statuses are shown directly with a tip.
     * With no record, the state comes only from the installed package and the files.
     */
    protected void handleDownloadResult(final EntitySimpleAppInfoBean bean, final DownloadFileBean downloadFileBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadFileBean != null) {
                    bean.mFilePath = downloadFileBean.savePath;
                    // For example, a savePath of "/d/game.cpk" gives the mApkPath "/d/game.apk".
                    // The replace call swaps every ".cpk" in the string, not only the last one.
                    bean.mApkPath = bean.mFilePath.replace(".cpk", ".apk");
                }
                if (downloadFileBean != null) {
                    // 文件下载完毕
                    if (3 == downloadFileBean.status) {
                        handleDownloadComplete(bean, downloadFileBean);
                    } else {
                        // 下载状态还未结束
                        String tip = "";
                        // Statuses 4, 5 and 6 get fixed texts. Any other unfinished status, such
                        // as the 1 and 2 that handleDownloadAction resumes, shows a percentage.
                        switch (downloadFileBean.status) {
                            case 4:
                                tip = getResourceString(R.string.text_download_pause_ed);
                                break;
                            case 5:
                                tip = getResourceString(R.string.text_download_unknown_error);
                                break;
                            case 6:
                                tip = getResourceString(R.string.text_download_memory_error);
                                break;
                            default:
                                tip = formatPercent(downloadFileBean.currentSize, downloadFileBean.totalSize);
                        }
                        // The record's own status is passed through unchanged, so
                        // updateDownloadProgress sees the same status codes as
                        // handleDownloadAction.
                        setDownloadState(bean, downloadFileBean.currentSize, downloadFileBean.totalSize, tip, downloadFileBean.status);
                    }
                } else {
                    // A null record still reaches handleDownloadComplete, so a game installed
                    // without a download record shows as installed or as needing an update.
                    handleDownloadComplete(bean, downloadFileBean);
                }
            }
        }).start();


    }

    /**
     * 已安装的软件
     */
    protected PackageInfo getInstalledPackage(String pkgName) {
        // Only handleDownloadComplete goes through this override point; the other methods query
        // PackageInfoUtils directly.
        return PackageInfoUtils.getInstance().getInstalledPackageInfo(pkgName);
    }

    /**
     * 下载完毕时，设置按钮状态
     */
    protected void handleDownloadComplete(EntitySimpleAppInfoBean bean, DownloadFileBean downloadFileBean) {
        LogUtils.log(new Object[]{"onDownloaded-----------------------"});
        // handleDownloadResult and the download callbacks can pass a null bean; this guard keeps
        // them from reaching the lookups below.
        if (bean == null) {
            return;
        }
        String pkgName = bean.pkg;
        // The installed realPkg is preferred when pkg is absent, or when pkg's versionCode does
        // not exceed realPkg's. With pkg at v5 and realPkg at v7, realPkg wins, and a tie also
        // goes to realPkg. With pkg at v8, pkg is kept. pkgName follows the choice so the
        // signature lookup reads the same package.
        PackageInfo localPackage = getInstalledPackage(bean.pkg);
        PackageInfo localRealPackage = null;
        if (!TextUtils.isEmpty(bean.realPkg) && !bean.realPkg.equals(bean.pkg)) {
            localRealPackage = PackageInfoUtils.getInstance().getInstalledPackageInfo(bean.realPkg);
        }
        PackageInfo installedPackageInfo = localPackage;
        if (localRealPackage != null && localPackage != null && localPackage.versionCode <= localRealPackage.versionCode) {
            installedPackageInfo = localRealPackage;
            pkgName = bean.realPkg;
        } else if (localRealPackage != null && localPackage == null) {
            installedPackageInfo = localRealPackage;
            pkgName = bean.realPkg;
        }
        // This parses the file at mFilePath, or its .apk sibling for a CPK. A null result means
        // the downloaded file cannot be installed as it stands.
        PackageInfo archiveInfo = getArchivePackageInfo(bean);
        // The download size, used as both the progress value and the maximum for the finished
        // states.
        long downloadSize = bean.downloadSize;
        // The version to compare against defaults to the normal build. The speed branch below
        // replaces it with speed_version_code when the download type is 1.
        int descVersionCode = bean.versionCode;

        if (bean.mHasSpeed) {
            // The installed package counts as the speed build only when its signature matches
            // speed_download_sign. An empty signature, meaning nothing readable is installed,
            // counts as the normal build.
            String pkgInfoSign = PackageInfoUtils.getInstance().getSignature(pkgName);
            boolean speedIsInstalled = !TextUtils.isEmpty(pkgInfoSign) && pkgInfoSign.equals(bean.speed_download_sign);
            boolean isSpeed = 1 == getDownloadType();
            // When the speed build is installed but the downloaded file's signature MD5 differs
            // from it, the archive is ignored. The button then does not offer to install that
            // file.
            if (archiveInfo != null && speedIsInstalled && !pkgInfoSign.equals(getFileSign(bean))) {
                archiveInfo = null;
            }
            // An installed package of the other build is treated as absent. A normal download over
            // an installed speed build therefore offers a download or an install instead of
            // showing "installed".
            if (isSpeed) {
                descVersionCode = bean.speed_version_code;
                if (!speedIsInstalled) {
                    installedPackageInfo = null;
                }
            } else {
                descVersionCode = bean.versionCode;
                if (speedIsInstalled) {
                    installedPackageInfo = null;
                }
            }
        }
        // All the inputs are settled by this point; updateDownloadState only chooses and posts the
        // status.
        updateDownloadState(bean, installedPackageInfo, archiveInfo, downloadSize, descVersionCode, downloadFileBean);
    }

    /**
     * With neither an installed package nor an archive, a finished record gives the CPK state
     * (-99) or the install state (3); otherwise the status is -1 with empty progress. An archive
     * alone gives 3. An installed package alone gives -2 when descVersionCode is at most its
     * version, or else the CPK state or -3. With both present, an installed v10 and an archive v12
     * give 3, while v12 and v12 give -2.
     */
    protected void updateDownloadState(EntitySimpleAppInfoBean bean, PackageInfo installedPackageInfo, PackageInfo archiveInfo, long downloadSize, int descVersionCode, DownloadFileBean downloadFileBean) {
        // 安装包和已安装软件不同时存在
        if (installedPackageInfo == null || archiveInfo == null) {
            if (installedPackageInfo == null) {
                if (archiveInfo == null) {
                    // Callers that pass a null record, such as unzip completion, always reach the
                    // -1 branch when nothing is installed and no archive parses.
                    if (downloadFileBean != null && 3 == downloadFileBean.status) {
                        // 尝试打开CPK文件
                        if (!tryOpenCpkFile(bean)) {
                            // "安装"
                            setDownloadState(bean, downloadSize, downloadSize, "", 3);
                        }
                    } else {
                        // 安装包无法直接使用
                        setDownloadState(bean, 0, downloadSize, "", -1);
                    }
                } else {
                    // 只有安装包, "安装"
                    setDownloadState(bean, downloadSize, downloadSize, "", 3);
                }
            } else {
                // 只有已安装软件，版本判断
                if (descVersionCode <= installedPackageInfo.versionCode) {
                    // "已安装"
                    setDownloadState(bean, downloadSize, downloadSize, "", -2);
                } else {
                    // "更新"
                    // 尝试打开CPK文件
                    if (!tryOpenCpkFile(bean)) {
                        // Progress 0 leaves the bar empty for the update state, unlike the
                        // "installed" state, which fills it.
                        setDownloadState(bean, 0, downloadSize, "", -3);
                    }
                }
            }
        } else {
            // 版本判断
            if (archiveInfo.versionCode <= installedPackageInfo.versionCode) {
                // 已安装
                setDownloadState(bean, downloadSize, downloadSize, "", -2);
            } else {
                // "安装"
                setDownloadState(bean, downloadSize, downloadSize, "", 3);
            }
        }
    }

    /**
     * 判断是否可以打开CPK文件
     */
    protected boolean tryOpenCpkFile(EntitySimpleAppInfoBean bean) {
        // Returns true only for an existing file whose path ends in ".cpk", after posting the -99
        // state. An empty path, a missing file or an APK returns false, and the caller then sets
        // its own state.
        if (TextUtils.isEmpty(bean.mFilePath)) {
            return false;
        }
        File cpkFile = new File(bean.mFilePath);
        if (cpkFile.exists() && cpkFile.getAbsolutePath().endsWith(".cpk")) {
            // A total of 1 rather than 0 keeps the progress bar's maximum positive while it shows
            // empty.
            setDownloadState(bean, 0, 1, "", -99);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置下载状态
     *
     * @param curLen 完成值
     * @param total  最大值
     */
    protected void setDownloadState(EntitySimpleAppInfoBean bean, final long curLen, final long total, final String progressText, final int status) {
        // 更新进度
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                // Order matters here. setUnDownloadState runs after the subclass update, so for
                // games that disallow download or are restricted, its "see" label replaces
                // whatever updateDownloadProgress wrote.
                updateDownloadProgress(curLen, total, progressText, status);
                setUnDownloadState(status);
            }
        });
    }

    /**
     * 更新进度条
     */
    protected void updateProgressBar(long curLen, long total, ProgressBar downloadProgress) {
        // ProgressBar takes int values, so totals above Integer.MAX_VALUE are divided by 10 for
        // both values, which keeps the ratio. For example, 1,500,000,000 of 3,000,000,000 becomes
        // 150,000,000 of 300,000,000, still half.
        int max = 0;
        int progress = 0;
        if (total > Integer.MAX_VALUE) {
            max = (int) (total / 10);
            progress = (int) (curLen / 10);
        } else {
            max = (int) total;
            progress = (int) curLen;
        }
        downloadProgress.setMax(max);
        downloadProgress.setProgress(progress);
    }

    /**
     * 格式化下载进度显示
     */
    protected String formatProgressText(long curLen, long total) {
        // Both sizes go through FormatUtil.formatFileSize, so the text is "current/total" in that
        // helper's units.
        return FormatUtil.formatFileSize(curLen)
                + "/" + FormatUtil.formatFileSize(total);
    }

    /**
     * 以百分比形式显示
     */
    protected String formatPercent(long curLen, long total) {
        // For example, 512 of 2048 gives "25.0%". A total of 0 gives "0.0%".
        // String.format uses the default locale, so the decimal mark can be a comma.
        float result = total > 0 ? curLen * 100f / total : 0f;
        // A current size above the total is not capped, so 300 of 200 gives "150.0%".
        return String.format("%.1f", result) + "%";
    }

    /**
     * 刷新下载状态
     */
    protected void refreshDownloadStatus(int status) {
        // 设置下载状态
        setDownloadStatus(status);
        // 设置内容页状态
        setUnDownloadState(status);
    }

    /**
     * 设置不可下载时的按钮状态
     */
    private void setUnDownloadState(int status) {
        // This has an effect only for games that disallow download or whose appId is restricted;
        // other games keep the label drawn by the subclass. appInfo must already be bound, because
        // it is read without a null check.
        if (appInfo.isUnAllowDownload() || DownloadPermissionManager.getInstance().isRestricted(appInfo.appId)) {
            // 设置按钮
            updateDownloadButton(status);

            if (onDownAction != null) {
                onDownAction.onDownStatus(status);
            }
        }
    }

    /**
     * 刷新按钮状态
     */
    protected void updateDownloadButton(int status) {
        // 设置按钮
        TextView downView = getDownloadTextView();
        // The label is always the "see" text. Only a game that is restricted but not forbidden for
        // the current user gets the red style; every other case gets the disabled style.
        downView.setText(getResources().getString(R.string.text_see));
        if (DownloadPermissionManager.getInstance().isForbidden(appInfo.appId, AccountManager.getInstance().getUserId())) {
            DownloadViewHelper.setDisabledButton(downView, getContext());
        } else {
            if (DownloadPermissionManager.getInstance().isRestricted(appInfo.appId)) {
                DownloadViewHelper.setRedButton(downView, getContext());
            } else if (appInfo.isUnAllowDownload()) {
                DownloadViewHelper.setDisabledButton(downView, getContext());
            } else {
                DownloadViewHelper.setDisabledButton(downView, getContext());
            }
        }
    }

    /**
     * 设置下载按钮是否支持点击
     */
    public void setDownTextClickable(final boolean clickable) {
        // This posts to the handler, so it can be called from the worker threads. Only the bean's
        // clickable flag and the button's colours and background change; clicks still reach
        // onClick either way.
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                if (appInfo != null) {
                    appInfo.clickable = clickable;
                }
                // 恢复原样
                if (clickable) {
                    // The red selector and round background restore the normal enabled look. The
                    // other branch swaps in the gray text and the gray background.
                    ColorStateList selector = getResources().getColorStateList(R.color.color_text_red_2_white_selector);
                    getDownloadTextView().setTextColor(selector);
                    getDownloadTextView().setBackgroundResource(R.drawable.common_red_round_selector);
                } else {
                    getDownloadTextView().setTextColor(getResources().getColor(R.color.common_text_gray));
                    getDownloadTextView().setBackgroundResource(R.drawable.common_gray_round_nor);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The subclass decides which child view counts as the download button; any other clicked
        // view is ignored.
        if (isDownloadClick(v)) {
            setDownloadClick();
        }
    }

    /**
     * 下载点击
     */
    public void setDownloadClick() {
        // 如果不支持下载的游戏，直接返回
        if (appInfo.isUnAllowDownload()) {
            // A game that disallows download never starts, opens or subscribes from a click; only
            // its label is managed, in updateDownloadButton.
            return;
        }
        // Released games take the download path. Unreleased games toggle the subscription, with a
        // login check first.
        if (canDownload(appInfo)) {
            // 包名和下载链接都存在时
            if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(getDownloadUrl())) {

                // Unlike fetchDownloadFile, this record lookup runs on the clicking thread, so the
                // action below always sees the current download status.
                final DownloadFileBean downloadFileBean = DownloadManager.getDownloadFile(getContext(), getDownloadUrl());
                // 需要年龄确认时，未下载且未安装则先弹出确认框
                if (appInfo.isShowCheckAgeDialog()) {
                    // This uses the same pkg against realPkg choice as handleDownloadComplete; the
                    // variable named archiveInfo here holds an installed package, not a file.
                    PackageInfo installedPackageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.pkg);
                    PackageInfo archiveInfo = null;
                    PackageInfo installedRealPackageInfo = null;
                    if (!TextUtils.isEmpty(appInfo.realPkg) && !appInfo.realPkg.equals(appInfo.pkg)) {
                        installedRealPackageInfo = PackageInfoUtils.getInstance().getInstalledPackageInfo(appInfo.realPkg);
                    }
                    if (installedRealPackageInfo != null && installedPackageInfo != null && installedPackageInfo.versionCode <= installedRealPackageInfo.versionCode) {
                        archiveInfo = installedRealPackageInfo;
                    } else if (installedRealPackageInfo != null && installedPackageInfo == null) {
                        archiveInfo = installedRealPackageInfo;
                    } else {
                        archiveInfo = installedPackageInfo;
                    }
                    // The age dialog appears only for a first download, with no record and nothing
                    // installed. Confirming it calls handleDownloadAction(null), which tries
                    // openOrInstall and otherwise removes the task and starts over.
                    if (downloadFileBean != null || archiveInfo != null) {
                        handleDownloadAction(downloadFileBean);
                    } else {
                        new CheckAgeDialog(getContext(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleDownloadAction(null);
                            }
                        }).showDialog();
                    }
                    // The return stops the call below from running a second action after the
                    // age-check branch has already handled the click.
                    return;
                }
                handleDownloadAction(downloadFileBean);
            }
        } else {
            // A subscribed game asks for confirmation before cancelling, and the request runs only
            // after the login check's runnable is invoked.
            if (appInfo.subscribe) {
                // 取消预约
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().showConfirmDialog(getContext(), "蛋蛋提示", "取消后将无法收到游戏上线通知，确定取消预约？", "确定取消", "考虑一下", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A loading dialog stays up during the request, and both network
                                // callbacks dismiss it.
                                DialogManager.getInstance().showMessageDialog(getContext(), getContext().getString(R.string.dlg_game_unscribe_loading));
                                UnsubscribeGameRequest unSubscribeGameRequest = new UnsubscribeGameRequest(getContext(), new NetworkCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        super.onSuccess(o);
                                        ToastUtils.showToast(GameInfoDownloadLayout.this.getContext(), R.string.toast_game_unsubscribe_success);
                                        // Only the shared subscribe record changes here. This view
                                        // redraws its button through onSubscribeChanged and does
                                        // not touch the label directly.
                                        GameSubscribeManager.getInstance().setSubscribed(String.valueOf(appInfo.appId), false);
                                        DialogManager.getInstance().dismissMessageDialog(GameInfoDownloadLayout.this.getContext());
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        super.onFailure(code, msg);
                                        DialogManager.getInstance().dismissMessageDialog(GameInfoDownloadLayout.this.getContext());
                                        ToastUtils.showToast(GameInfoDownloadLayout.this.getContext(), msg);
                                    }
                                });
                                unSubscribeGameRequest.setAppId(String.valueOf(appInfo.appId));
                                unSubscribeGameRequest.execute();
                            }
                        }, null);
                    }
                });

            } else {
                // 预约游戏
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked again inside the runnable, so if the game became
                        // subscribed before the runnable ran, no dialog opens.
                        if (!appInfo.subscribe) {
                            // 初始化弹窗
                            final SubscribeDialog subscribeDialog = new SubscribeDialog(getContext(), appInfo.appId);
                            // 设置结果监听器
                            subscribeDialog.setListener(new SubscribeDialog.SubscribeResultListener() {
                                @Override
                                public void onResult(int result, String phoneNumber) {
                                    // 预约游戏
                                    DialogManager.getInstance().showMessageDialog(getContext(), getContext().getString(R.string.dlg_game_scribe_loading));
                                    // The phone number returned by the dialog goes with the
                                    // request, and the dialog is closed on both success and
                                    // failure.
                                    SubscribeGameRequest subscribeGameRequest = new SubscribeGameRequest(getContext(), new NetworkCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            super.onSuccess(o);
                                            ToastUtils.showToast(GameInfoDownloadLayout.this.getContext(), R.string.toast_game_subscribe_success);
                                            GameSubscribeManager.getInstance().subscribe(String.valueOf(appInfo.appId));
                                            DialogManager.getInstance().dismissMessageDialog(GameInfoDownloadLayout.this.getContext());
                                            if (subscribeDialog.isShowing()) {
                                                subscribeDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            super.onFailure(code, msg);
                                            DialogManager.getInstance().dismissMessageDialog(GameInfoDownloadLayout.this.getContext());
                                            if (subscribeDialog.isShowing()) {
                                                subscribeDialog.dismiss();
                                            }
                                            // On failure code 1204, the phone-binding dialog
                                            // opens. Its onBindDone calls setDownloadClick again,
                                            // which retries the whole subscribe flow.
                                            if (1204 == code) {
                                                showSubscribeTip();
                                            }
                                            ToastUtils.showToast(GameInfoDownloadLayout.this.getContext(), msg);
                                        }
                                    });
                                    subscribeGameRequest.setAppId(String.valueOf(appInfo.appId));
                                    subscribeGameRequest.setPhoneNumber(phoneNumber);
                                    subscribeGameRequest.execute();
                                }
                            });
                            subscribeDialog.showDialog();
                        }
                    }
                });
            }

        }
    }

    /**
     * 操作按钮点击
     */
    private void handleDownloadAction(DownloadFileBean downloadFileBean) {

        if (downloadFileBean != null) {
            // Statuses 1 and 2 toggle the task in the download service. Status 3 opens or installs
            // the file. Statuses 4, 5 and 6 restart the download through the notice checks. Status
            // -1 starts a new download. Any other status does nothing.
            switch (downloadFileBean.status) {
                case 1:
                    resumeDownload();
                    break;
                case 2:
                    resumeDownload();
                    break;
                // If openOrInstall finds neither the file nor an installed package,
                // handleDownloadFailure deletes the task, shows the "file missing" toast and
                // downloads again.
                case 3:
                    // 打开文件
                    if (!openOrInstall(appInfo)) {
                        handleDownloadFailure(getResources().getString(R.string.dlg_file_not_exist_1));
                    }
                    break;
                case 4:
                    // 重新下载
                    checkDownloadNotice("");
                    break;
                case 5:
                    // 重新下载
                    checkDownloadNotice("");
                    break;
                case 6:
                    // 重新下载
                    checkDownloadNotice("");
                    break;
                // startDownloadWithNotice calls checkDownloadNotice with an empty tip, the same
                // call made by the restart cases above, unless a subclass overrides it.
                case -1:
                    // 没有在下载列表中的文件，按照可下载状态处理
                    startDownloadWithNotice();
                    break;
                default:
                    break;
            }
        } else {
            // With no record, an existing file or installed package is opened or installed.
            // Otherwise any stale task for this URL is deleted before a fresh download starts.
            if (appInfo != null) {
                if (!openOrInstall(appInfo)) {
                    // 移除下载，重新下载
                    removeDownloadTask();
                    startDownloadWithNotice();
                }
            }
        }
    }

    /**
     * 显示订阅提示
     */
    private void showSubscribeTip() {
        // After the phone is bound, the click is replayed; for an unsubscribed game this reopens
        // the subscribe dialog.
        TakePhoneDialog dlg = new TakePhoneDialog(getContext()) {
            @Override
            public void onBindDone() {
                super.onBindDone();
                setDownloadClick();
            }
        };
        DialogManager.getInstance().showDialog(getContext(), dlg);
    }

    /**
     * 下载游戏时的提示
     */
    protected void startDownloadWithNotice() {
        // This is a hook for subclasses. The base version shows no extra tip before the notice
        // checks.
        checkDownloadNotice("");
    }

    /**
     * 判断是否弹出提示
     */
    public void checkDownloadNotice(String tipText) {
        // 加速下载链接，弹出提示
        if (getDownloadUrl().equals(appInfo.speedUrl)) {
            // This branch runs only when getDownloadUrl returns the speed URL. The signature of
            // the installed pkg decides whether a non-speed build is already present.
            String pkgInfoSign = PackageInfoUtils.getInstance().getSignature(appInfo.pkg);
            boolean speedIsInstalled = !TextUtils.isEmpty(pkgInfoSign) && pkgInfoSign.equals(appInfo.speed_download_sign);
            // A different build installed, with the speed-version notice enabled, leads to the
            // uninstall-or-continue dialog. Nothing installed, the speed build installed, or the
            // notice disabled leads to the speed notice of type 1.
            if (!TextUtils.isEmpty(pkgInfoSign) && !speedIsInstalled && DownloadNoticeSettings.isSpeedVersionNoticeEnabled(getContext())) {
                showSpeedVersionDialog(getResourceString(R.string.dlg_game_down_speed_notice_2));
            } else {
                // Type 1 tells showDownloadDialog to consult the speed-notice setting.
                showDownloadDialog(getResourceString(R.string.dlg_game_down_notice), getResourceString(R.string.dlg_game_down_speed_notice), tipText, 1);
            }
        } else if (appInfo.isCrack && !TagManager.getInstance().isCrackEnabled()) {
            // 该链接为破解链接，弹出提示
            showDownloadDialog(getResourceString(R.string.dlg_game_down_notice), getResourceString(R.string.dlg_game_down_bt_notice), tipText, 2);
        } else {
            // Plain downloads start at once with the tip toast. A crack build whose crack tag is
            // disabled took the type 2 notice branch above. An empty URL starts nothing.
            if (!TextUtils.isEmpty(getDownloadUrl())) {
                ToastUtils.showToast(getContext(), tipText);
                startDownload();
            }
        }
    }

    protected String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * The format arguments fill the resource's placeholders; for example, the download-end toast
     * gets the app name.
     */
    protected String getFormattedString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // The listener hears of the start before the task is even added, so it is notified even
        // when addDownloadTask later returns false.
        if (onDownAction != null) {
            onDownAction.onStartDownload();
        }
        // 延时检测网络
        ThreadUtils.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                // The network is checked 1500 ms later on the handler. The task is added below
                // regardless, so an offline start still creates a task, and the dialog follows.
                if (!isNetworkConnected()) {
                    // 网络未连接
                    DialogManager.getInstance().showMarketCommentDialog(getContext(), false);
                }
            }
        }, 1500);
        // These fields are written onto the bean before getDownloadExtra(appInfo) builds the extra
        // from it, so the task carries the current source, flag and download type.
        appInfo.source = getSource();
        appInfo.sourceObject = getSourceObject();
        appInfo.downloadFlag = downloadFlag;
        appInfo.downloadType = getDownloadType();
        appInfo.downFrom = "";
        // With the title "Game" and the version "1.2", the task name is "Game_1.2"; download type
        // 1 uses speed_version_name instead.
        String name = 1 == getDownloadType() ? appInfo.speed_version_name : appInfo.versionName;
        // 添加下载任务
        boolean state = MarketApplication.addDownloadTask(
                appInfo.title + "_" + name,
                appInfo.pkg,
                appInfo.realPkg,
                getDownloadUrl(),
                appInfo.icon,
                appInfo.mFilePath,
                getDownloadSize(),
                eventName,
                eventPosition,
                isSpeedEnabled(),
                getDownloadType(),
                DownloadManager.getDownloadExtra(appInfo));
        // 如果任务开始下载了
        if (state) {
            // The button switches to the downloading status at once, rather than waiting for
            // onDownloadWait to arrive.
            refreshDownloadStatus(1);
        }
        // This hook also runs when the task was not added, so subclasses see both outcomes.
        onDownloadStatusChanged(state);
    }

    /**
     * 下载任务添加结果
     */
    protected void onDownloadStatusChanged(boolean state) {
    }

    /**
     * 是否使用加速
     */
    protected boolean isSpeedEnabled() {
        // The base class never asks for speed; the value is passed straight to addDownloadTask.
        return false;
    }

    /**
     * 点击事件来源
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 大类来源，默认当前类名
     */
    public String getSource() {
        // Returns the source field when set, otherwise the class name of the hosting Context, such
        // as the Activity.
        if (!TextUtils.isEmpty(this.source)) {
            return this.source;
        }
        // The hosting Context's class name is the fallback whenever no source was set, or it was
        // set to an empty string.
        return this.getContext().getClass().getName();
    }

    /**
     * 小类来源
     */
    public String getSourceObject() {
        return sourceObject;
    }

    /**
     * 判断包是否存在以及版本是否旧
     */
    protected boolean isVersionNotNewer(PackageInfo installedPackage, PackageInfo archivePackage) {
        // True when the first argument is null or its versionCode does not exceed the second's.
        // The second argument must be non-null whenever the first is not.
        return installedPackage == null || installedPackage.versionCode <= archivePackage.versionCode;
    }

    /**
     * 打开或安装已下载的文件
     */
    protected boolean openOrInstall(EntitySimpleAppInfoBean bean) {
        // 判断软件包名是否存在
        String pkgName = bean.pkg;
        // 已安装软件
        PackageInfo localPackage = PackageInfoUtils.getInstance().getInstalledPackageInfo(bean.pkg);
        // This repeats the realPkg preference of handleDownloadComplete, so opening a game
        // launches the same package that the button state was based on.
        PackageInfo localRealPackage = null;
        if (!TextUtils.isEmpty(bean.realPkg) && !bean.realPkg.equals(bean.pkg)) {
            localRealPackage = PackageInfoUtils.getInstance().getInstalledPackageInfo(bean.realPkg);
        }
        PackageInfo installedPackageInfo = localPackage;

        if (localRealPackage != null && localPackage != null && localPackage.versionCode <= localRealPackage.versionCode) {
            installedPackageInfo = localRealPackage;
            pkgName = bean.realPkg;
        } else if (localRealPackage != null && localPackage == null) {
            installedPackageInfo = localRealPackage;
            pkgName = bean.realPkg;
        }
        // The signature of the chosen package decides whether the installed app is the speed
        // build.
        String pkgInfoSign = PackageInfoUtils.getInstance().getSignature(pkgName);
        boolean isSpeed = 1 == getDownloadType();
        boolean speedIsInstalled = !TextUtils.isEmpty(pkgInfoSign) && pkgInfoSign.equals(bean.speed_download_sign);

        // 已安装版本与下载类型不一致时视为未安装
        if (!((isSpeed && speedIsInstalled) || (!isSpeed && !speedIsInstalled))) {
            // The installed package is kept only when its build matches the download type, that
            // is, when isSpeed equals speedIsInstalled. For example, a normal download (type 0)
            // over an installed speed build discards it.
            installedPackageInfo = null;
        }

        // An empty path returns false. The callers then delete the task and download again.
        if (TextUtils.isEmpty(bean.mFilePath)) {
            return false;
        }
        boolean exist = new File(bean.mFilePath).exists();
        // The method proceeds when the file exists or a matching package is installed;
        // hasInstalledPackage is only a null check in the base class.
        if (exist || hasInstalledPackage(bean, installedPackageInfo)) {
            // isVersionNotNewer is given the archive first, so the test below passes when there is
            // no archive or the archive's versionCode is at most the installed one.
            PackageInfo archiveInfo = getArchivePackageInfo(bean);
            // 已安装且安装包版本不高于已安装版本时，更新或打开
            if (installedPackageInfo != null && isVersionNotNewer(archiveInfo, installedPackageInfo)) {
                // The bean's normal versionCode decides whether the installed app is outdated.
                // With an installed v10 and a bean at v12, an existing CPK is unzipped; otherwise
                // the download notices run again.
                if (bean != null && bean.versionCode > installedPackageInfo.versionCode) {
                    if (exist && new File(bean.mFilePath).getAbsolutePath().endsWith(".cpk")) {
                        // 尝试打开CPK文件
                        CpkZipUtils.unzipCpk(bean.pkg, new File(bean.mFilePath).getAbsolutePath());
                    } else {
                        checkDownloadNotice("");
                    }
                } else {
                    // 打开
                    if (!IntentUtils.launchApp(getContext(), pkgName)) {
                        // A failed launch only shows a toast. The method still returns true, so
                        // the caller does not download again.
                        ToastUtils.showToast(getContext(), getResourceString(R.string.toast_game_open_fail));
                    } else {
                        onAppOpened();
                    }
                }
            } else {
                // When nothing usable is installed, or the archive is newer, a parseable archive
                // is installed from mFilePath. A CPK with no parsed sibling is unzipped, and
                // anything else is downloaded again.
                if (archiveInfo != null) {
                    // 安装
                    IntentUtils.installApk(getContext(), bean.mFilePath);
                } else if (exist && new File(bean.mFilePath).getAbsolutePath().endsWith(".cpk")) {
                    // 尝试打开CPK文件
                    CpkZipUtils.unzipCpk(bean.pkg, new File(bean.mFilePath).getAbsolutePath());
                } else {
                    checkDownloadNotice("");
                }
            }
            // This returns true whenever one of the actions above ran, including a launch failure
            // or a new download. It returns false only for an empty path, or for no file and no
            // installed package.
            return true;
        }
        return false;
    }

    /**
     * 判断是否存在已安装软件
     */
    protected boolean hasInstalledPackage(EntitySimpleAppInfoBean bean, PackageInfo packageInfo) {
        // The base version ignores the bean, so a subclass can override this to count other
        // installs.
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For a CPK this parses the sibling .apk. getPackageArchiveInfo returns null for a missing or
     * unparsable file, and a null mFilePath throws inside the try, which is caught, so the result
     * is null as well.
     */
    protected PackageInfo getArchivePackageInfo(EntitySimpleAppInfoBean bean) {
        PackageInfo pi = null;
        try {
            pi = MarketApplication.mApplication.getPackageManager().getPackageArchiveInfo(bean.mFilePath.replace(".cpk", ".apk"), PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * This is the same parse for the UC download path. It is static because it reads only the bean
     * and the application's PackageManager.
     */
    protected static PackageInfo getArchivePackageInfoUC(EntitySimpleAppInfoBean bean) {
        PackageInfo pi = null;
        try {
            pi = MarketApplication.mApplication.getPackageManager().getPackageArchiveInfo(bean.mFilePathUC.replace(".cpk", ".apk"), PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    protected String getFileSign(EntitySimpleAppInfoBean bean) {
        // This MD5 is compared with the installed package's signature in handleDownloadComplete,
        // to tell whether the downloaded file is the installed build.
        return PackageInfoUtils.getInstance().getSignatureMd5(bean.mFilePath);
    }

    /**
     * The old task is deleted before the restart, so the new download does not reuse the stale
     * record for the same URL.
     */
    protected void handleDownloadFailure(String tipText) {
        // 移除之前的下载任务
        removeDownloadTask();
        ToastUtils.showToast(getContext(), tipText);
        startDownloadWithNotice();
    }

    /**
     * 移除下载任务
     */
    protected void removeDownloadTask() {
        // The task is looked up by getDownloadUrl, the same key that fetchDownloadFile and
        // contains use.
        DownloadManager.deleteDownload(getContext(), getDownloadUrl());
    }

    /**
     * 交给下载服务处理当前任务
     */
    protected void resumeDownload() {
        if (appInfo != null) {
            // The service toggles the task, so the same call serves both statuses 1 and 2 in
            // handleDownloadAction.
            DownloadServer.pauseOrResume(getContext(), getDownloadUrl());
        }
    }

    /**
     * 网络是否连接
     */
    protected boolean isNetworkConnected() {
        // Only the delayed check in startDownload uses this, and subclasses can override it.
        return com.garnorio.common.NetStateUtils.isNetworkConnected(getContext());
    }

    /**
     * 网络等待，被加入到了下载队列中
     */
    @Override
    public void onDownloadWait(DownloadFileBean downLoadInfo) {
        // 是否为当前下载链接
        boolean show = contains(downLoadInfo.url);
        // Every download callback filters by URL first, then forwards to the progress listener
        // before updating this view, so that listener sees the event first.
        if (show) {
            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadWait(downLoadInfo);
            }
            setDownTextClickable(true);
            // A waiting task shows the waiting text with status 1, the same status as an active
            // download.
            setDownloadState(appInfo, downLoadInfo.currentSize, downLoadInfo.totalSize, getResourceString(R.string.text_download_waiting_for), 1);
        }
    }

    /**
     * 开始下载文件
     */
    @Override
    public void onDownloadStart(DownloadFileBean downLoadInfo) {
        // 是否为当前下载链接
        boolean show = contains(downLoadInfo.url);
        if (show) {

            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadStart(downLoadInfo);
            }
            setDownTextClickable(true);
            // A start is shown like a wait: the waiting text with status 1, until the first
            // progress event arrives.
            setDownloadState(appInfo, downLoadInfo.currentSize, downLoadInfo.totalSize, getResourceString(R.string.text_download_waiting_for), 1);
        }

    }

    /**
     * 下载文件过程中，进度改变会回调
     */
    @Override
    public void onDownloadProgress(DownloadFileBean downLoadInfo) {
        // 是否为当前下载链接
        boolean show = contains(downLoadInfo.url);
        if (show) {
            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadProgress(downLoadInfo);
            }
            setDownTextClickable(true);
            LogUtils.log(new Object[]{downLoadInfo.currentSize, downLoadInfo.totalSize});
            // The percentage text replaces the waiting text, and the status stays at 1 while the
            // bytes arrive.
            setDownloadState(appInfo, downLoadInfo.currentSize, downLoadInfo.totalSize, formatPercent(downLoadInfo.currentSize, downLoadInfo.totalSize), 1);

        }
    }

    /**
     * 下载完成后回调
     */
    @Override
    public void onDownloadEnd(DownloadFileBean downLoadInfo) {
        // 是否为当前下载链接
        boolean show = contains(downLoadInfo.url);
        if (show) {
            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadEnd(downLoadInfo);
            }
            // A finished download is resolved against the installed package and the parsed
            // archive, so it shows install, CPK unzip or installed rather than a plain "done".
            handleDownloadComplete(appInfo, downLoadInfo);
            setDownTextClickable(true);
            // 提示下载完成
            ThreadUtils.post(handler, new Runnable() {
                @Override
                public void run() {
                    // The toast is posted to the handler because this callback may not run on the
                    // main thread; getAppName gives an empty name when no title was bound.
                    ToastUtils.showToast(getContext(), getFormattedString(R.string.toast_apk_download_end, getAppName()));
                }
            });

        }
    }

    /**
     * 下载报错
     */
    @Override
    public void onDownloadFailed(DownloadFileBean downLoadInfo, String error) {
        // 是否为当前下载链接
        boolean show = contains(downLoadInfo.url);
        if (show) {
            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadFailed(downLoadInfo, error);
            }
            // Status 6 adds the storage toast. The button then shows status 5 with the error
            // string as its text, whatever the incoming status was.
            if (6 == downLoadInfo.status) {
                ToastUtils.showToast(getContext(), R.string.toast_down_apk_is_memory_error);
            }
            // 设置失败状态
            setDownTextClickable(true);
            setDownloadState(appInfo, downLoadInfo.currentSize, downLoadInfo.totalSize, error, 5);
        }
    }

    /**
     * 下载暂停
     */
    @Override
    public void onDownloadPaused(DownloadFileBean downLoadInfo) {
        // 是否为当前下载链接
        boolean show = contains(downLoadInfo.url);
        if (show) {
            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadPaused(downLoadInfo);
            }
            setDownTextClickable(true);
            // A pause shows the stop text with status 4; a click then restarts through
            // checkDownloadNotice.
            setDownloadState(appInfo, downLoadInfo.currentSize, downLoadInfo.totalSize, getResourceString(R.string.text_download_stop), 4);
        }
    }

    /**
     * 下载取消
     */
    @Override
    public void onDownloadCanceled(DownloadFileBean downLoadInfo) {
        // 是否为当前下载链接
        boolean show = contains(downLoadInfo.url);
        if (show) {
            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadCanceled(downLoadInfo);
            }
            // A cancelled but finished task is re-resolved without a record, on a new thread. Any
            // other cancel is resolved with its record, which usually lands on -1 when nothing is
            // installed.
            if (downLoadInfo.status == DownloadFileBean.STATUS_FINISHED) {
                // 重新检查下载文件
                handleDownloadResult(appInfo, null);
            } else {
                setDownTextClickable(true);
                handleDownloadComplete(appInfo, downLoadInfo);
            }
        }
    }

    /**
     * 当前item是否包含该下载链接
     */
    @Override
    public boolean contains(String downLoadUrl) {
        // This returns false whenever the view is unbound. The URL is matched against
        // getDownloadUrl, so a subclass that downloads another URL still matches its own events.
        // downLoadUrl must not be null.
        if (appInfo != null && downLoadUrl.equals(getDownloadUrl())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 应用添加回调
     */
    @Override
    public void onPackageAdded(String pkg) {
        // Both pkg and realPkg are accepted, so installing either package refreshes the button
        // through a fresh record lookup.
        if (appInfo != null && (pkg.equals(appInfo.pkg)
                || pkg.equals(appInfo.realPkg))) {
            // 刷新状态
            fetchDownloadFile(appInfo);
            // 回调
            if (apkInstallAction != null) {
                apkInstallAction.onPackageAdded(pkg);
            }

        }
    }

    /**
     * 应用替换回调
     */
    @Override
    public void onPackageReplaced(String pkg) {
        // A replaced package, such as an update, refreshes the same way and is forwarded to
        // apkInstallAction.
        if (appInfo != null && (pkg.equals(appInfo.pkg) || pkg.equals(appInfo.realPkg))) {
            // 刷新状态
            fetchDownloadFile(appInfo);
            // 回调
            if (apkInstallAction != null) {
                apkInstallAction.onPackageReplaced(pkg);
            }
        }

    }

    @Override
    public void onUnZipStart(String pkg) {
        // Clicks are shown as disabled while unzipping. Status -100 starts with empty progress
        // against the download size.
        if (isSamePackage(pkg)) {
            setDownTextClickable(false);
            setDownloadState(appInfo, 0, (int) appInfo.downloadSize, "准备解压", -100);
        }
    }

    @Override
    public void onUnZipProgress(String pkg, int num, int value, String text) {
        if (isSamePackage(pkg)) {
            setDownTextClickable(false);
            // num is shown as the progress and value as the maximum, with status -101.
            setDownloadState(appInfo, num, value, "解压中", -101);

        }
    }

    @Override
    public void onUnZipComplete(String pkg, String fileName, String filePath) {
        if (isSamePackage(pkg)) {
            setDownTextClickable(true);
            // After unzipping, the state is recomputed without a record, so a parsed archive or
            // the installed package decides the label.
            handleDownloadComplete(appInfo, null);
        }
    }

    @Override
    public void onUnZipError(String pkg, String msg) {
        if (isSamePackage(pkg)) {
            setDownTextClickable(true);
            // The error goes to a toast, and status -103 shows an empty bar of total 1.
            ToastUtils.showToast(getHandler(), getContext(), msg, 1);
            setDownloadState(appInfo, 0, 1, "解压失败", -103);
        }
    }

    public boolean isSamePackage(String pkg) {
        // Only pkg is compared, not realPkg; unzip and install events for realPkg are ignored.
        return appInfo != null && appInfo.pkg.equals(pkg);
    }

    @Override
    public void onPackageWaiting(final String pkg) {
        // Package waiting, installing and installed events are posted to the handler. Each calls
        // refreshDownloadStatus and therefore setDownloadStatus, not updateDownloadProgress.
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                if (appInfo != null) {
                    if (appInfo.pkg.equals(pkg)) {
                        // A waiting package shows status -2 and stays clickable.
                        refreshDownloadStatus(-2);
                        setDownTextClickable(true);
                    }
                }
            }
        });
    }

    @Override
    public void onPackageInstalling(final String pkg) {
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                if (appInfo != null) {
                    if (appInfo.pkg.equals(pkg)) {
                        // An installing package shows status -10 with clicks styled as disabled
                        // until it is installed.
                        refreshDownloadStatus(-10);
                        setDownTextClickable(false);
                    }
                }
            }
        });
    }

    @Override
    public void onPackageInstalled(final String pkg) {
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                if (appInfo != null) {
                    if (appInfo.pkg.equals(pkg)) {
                        // After install, status 3 is shown; the next fetchDownloadFile from
                        // onPackageAdded can then replace it with the resolved state.
                        refreshDownloadStatus(3);
                        setDownTextClickable(true);
                    }
                }
            }
        });
    }

    /**
     * 设置统计事件数据
     */
    public void setEventData(String eventName, int eventPosition) {
        // Both values are only stored here and are passed to addDownloadTask when a download
        // starts.
        this.eventName = eventName;
        this.eventPosition = eventPosition;
    }

    /**
     * 显示下载提示
     */
    public void showDownloadDialog(String title, String noticeText, final String tipText, int type) {
        // The dialog appears only when the setting for its type is on: type 1 checks the speed
        // notice, and type 2 checks the crack notice. Any other type, or a setting that is off,
        // shows the tip toast and starts the download at once.
        boolean downloadNetStrategy = false;
        if (1 == type && DownloadNoticeSettings.isSpeedNoticeEnabled(getContext())) {
            downloadNetStrategy = true;
        }
        if (2 == type && DownloadNoticeSettings.isCrackNoticeEnabled(getContext())) {
            downloadNetStrategy = true;
        }
        if (downloadNetStrategy) {
            NoticeDialog noticeDialog = new NoticeDialog(getContext());
            noticeDialog.setTitle(title);
            noticeDialog.setNotice(noticeText);
            noticeDialog.setSureListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download starts only from the confirm button; closing the dialog starts
                    // nothing.
                    startDownload();
                }
            });
            DialogManager.getInstance().showDialog(getContext(), noticeDialog);
        } else {
            ToastUtils.showToast(getContext(), tipText);
            startDownload();
        }
    }

    public void showSpeedVersionDialog(String noticeText) {
        NoticeDialog noticeDialog = new NoticeDialog(getContext());
        noticeDialog.setNotice(noticeText);
        // Here the buttons are reversed from showDownloadDialog. Confirm uninstalls pkg and
        // dismisses, while close starts the download, so choosing to uninstall does not start a
        // download.
        noticeDialog.setSureText("卸载原版本");
        noticeDialog.setCloseText("直接下载");
        noticeDialog.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        noticeDialog.setDismissOnSure(true);
        noticeDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.uninstallApp(getContext(), appInfo.pkg);
            }
        });
        DialogManager.getInstance().showDialog(getContext(), noticeDialog);
    }

    /**
     * 下载链接
     */
    protected String getDownloadUrl() {
        // contains, fetchDownloadFile, removeDownloadTask and startDownload all read this, so a
        // subclass that overrides it changes all of them together.
        return appInfo.downloadUrl;
    }

    /**
     * 下载文件的总大小
     */
    protected long getDownloadSize() {
        // Only startDownload reads this; the existence checks compare against appInfo.downloadSize
        // directly.
        return appInfo.downloadSize;
    }

    /**
     * 按钮点击
     */
    protected abstract boolean isDownloadClick(View v);

    /**
     * 是否需要登录检查
     */
    protected boolean needCheckLogin() {
        return true;
    }

    /**
     * 获取应用名称
     */
    protected String getAppName() {
        // appTitle comes from the bound bean; before binding, or with an empty title, the
        // download-end toast gets an empty name.
        if (!TextUtils.isEmpty(appTitle)) {
            return appTitle;
        } else {
            return "";
        }
    }

    // 设置管理游戏的回调
    public void setOnGameDetailDownAction(OnGameDetailDownAction onDownAction) {
        // This listener hears onStartDownload from startDownload, and onDownStatus only for games
        // that disallow download or are restricted.
        this.onDownAction = onDownAction;
    }

    // 设置检查下载好的文件的回调
    public void setCheckDownladedApkFileAction(CheckApkFileAction checkFileAction) {
        // onFileChecked is called from checkDownloadedFile on a worker thread, not on the main
        // thread.
        this.checkFileAction = checkFileAction;
    }

    // 下载进度
    public void setIDownloadProgress(DownloadListener downloadProgressListener) {
        // This listener gets each download event for this view's URL before the view updates
        // itself.
        this.downloadProgressListener = downloadProgressListener;
    }

    /**
     * 程序打开后回调
     */
    protected void onAppOpened() {
    }

    public void setOnAPkInstallAction(PackageChangeManager.PackageChangeListener apkInstallAction) {
        // Only onPackageAdded and onPackageReplaced are forwarded to this listener, after the
        // refresh has started.
        this.apkInstallAction = apkInstallAction;
    }

    /**
     * 下载类型
     */
    protected int getDownloadType() {
        // The base class returns 0. A subclass returning 1 switches the paths, the version name
        // and code, and the signature rules to the speed build.
        return 0;
    }

    public EntitySimpleAppInfoBean getEntitySimpleAppInfoBean() {
        // This returns the bound bean itself, whose path and status fields the worker threads
        // update.
        return appInfo;
    }

    /**
     * 包变化时刷新当前下载按钮状态
     */
    @Override
    public void onPackageChanged(String pkgName) {
        // Only pkg is matched here, unlike the add and replace callbacks, which also accept
        // realPkg.
        if (appInfo != null && pkgName.equals(appInfo.pkg)) {
            // 刷新状态
            fetchDownloadFile(appInfo);
        }
    }

    /**
     * 设置控件
     */
    protected abstract void initView(View parent);

    /**
     * 刷新下载进度
     */
    protected abstract void updateDownloadProgress(long curLen, long total, String progressText, int status);

    /**
     * 设置下载显示状态
     */
    protected abstract void setDownloadStatus(int status);

    /**
     * 获取下载按钮TextView
     */
    protected abstract TextView getDownloadTextView();

    @Override
    protected void onAttachedToWindow() {
        // Every listener registered here is removed in onDetachedFromWindow; the unzip callback
        // comes from checkDownloadedFile instead.
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached view gets no package,
        // download or subscribe events.
        AppChangeObserver.getInstance().addListener(this);
        PackageChangeManager.getInstance().addListener(this);
        DownloadManager.getInstance().addListener(this);
        UcDownloadHelper.getInstance().addListener(this);
        // An unreleased game's view listens for its subscribe state again, as in
        // setEntitySimpleAppInfoBean.
        if (appInfo != null && !canDownload(appInfo)) {
            GameSubscribeManager.getInstance().addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The unzip callback is removed for the current pkgName, the package that
        // checkDownloadedFile last registered.
        AppChangeObserver.getInstance().removeListener(this);
        PackageChangeManager.getInstance().removeListener(this);
        DownloadManager.getInstance().removeListener(this);
        CpkUnzipManager.getInstance().removeCallback(pkgName, this);
        UcDownloadHelper.getInstance().removeListener(this);
        GameSubscribeManager.getInstance().removeListener(this);
    }

    /**
     * 安装包是否存在的action
     */
    public interface CheckApkFileAction {

        /**
         * Called on the worker thread of fetchDownloadFile. The value is true when the file exists
         * or parsed as an archive.
         */
        void onFileChecked(boolean existsApkFile);
    }

}
