/*
 * Application root for the market: it registers receivers for package changes and for jump
 * requests, and forwards lifecycle calls to CKGameSDK. During init it joins DownloadManager and
 * InstallNoticeManager as a listener. Every finished download runs through onDownloadEnd, which
 * logs analytics, parses the stored download info on a worker thread, and then either unzips a
 * .cpk (installing from onUnZipComplete) or installs directly. On a rooted device whose root
 * install is not yet confirmed, installs are queued in mInstallIngBeans until onNoticeAction
 * drains them. The static addDownloadTask overloads form a chain: bean, then title and speed, then
 * the no-wifi check, then the storage permission check, then startService on DownloadServer.
 */
package com.garnorio.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.cocos.game.platform.CKGameSDK;
import com.garnorio.common.LogUtils;
import com.garnorio.common.NetStateUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.InitiateActivity;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.SchemeActivity;
import com.garnorio.market.app.appbonus.AppBonusManager;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.NetworkManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.network.request.award.DownloadChannelRequest;
import com.garnorio.market.network.request.award.PostDownAppAwardsRequest;
import com.garnorio.market.network.request.download.DownloadInfoRequest;
import com.garnorio.market.countdown.CpkUnzipManager;
import com.garnorio.market.countdown.InstallNoticeManager;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.receives.JumpActivityReceiver;
import com.garnorio.market.receives.PackageChangeReceiver;
import com.garnorio.market.root.RootManager;
import com.garnorio.market.utils.CpkZipUtils;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.StartupManager;
import com.garnorio.market.utils.install.InstallNoticeHelper;
import com.garnorio.market.utils.notification.NotificationInitializer;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.tendcloud.tenddata.TCAgent;
import com.yxxinglin.xzid5411.R;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 应用实例类
 */
public class MarketApplication extends UserApplication implements
        CpkUnzipManager.Callback, InstallNoticeManager.Listener, DownloadListener {

    /**
     * Log tag used by the download-info worker thread in onDownloadEnd.
     */
    private static final String TAG = "MarketApplication";

    //程序实例
    private static MarketApplication mInstance;

    /**
     * 是否显示了应用升级提示
     */
    private boolean mHadShowAppUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate, so getInstance and the permission check in
        // addDownloadTask see null before this point.
        mInstance = this;
        LogUtils.debug = false;
        // Together with mShowAppUpdate, this limits showAppUpdateNotice to at most one attempt per
        // process.
        mHadShowAppUpdate = false;
        // 注册应用安装和卸载的广播
        mPackageInstalledReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_FIRST_LAUNCH);
        // Package broadcasts carry a package: URI as their data, so without this scheme the filter
        // would not match them.
        filter.addDataScheme("package");
        registerReceiver(mPackageInstalledReceiver, filter);
        // 注册跳转至其它页面的广播
        mJumpActivityReceiver = new JumpActivityReceiver();
        IntentFilter filter2 = new IntentFilter();
        // Any broadcast sent with this plain action string reaches JumpActivityReceiver.
        filter2.addAction("JumpActivityReceiver");
        registerReceiver(mJumpActivityReceiver, filter2);
        CKGameSDK.App.onCreate();
    }

    @Override
    protected void init() {
        super.init();
        // initData runs after the parent's init, so the managers it starts can rely on whatever
        // that parent set up.
        initData();
    }

    @Override
    protected void initDelay() {
        super.initDelay();
        PackageInfoUtils.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The receivers are only created in onCreate, so the null checks cover a terminate that
        // happens without them.
        if (mPackageInstalledReceiver != null) {
            unregisterReceiver(mPackageInstalledReceiver);
        }
        if (mJumpActivityReceiver != null) {
            unregisterReceiver(mJumpActivityReceiver);
        }
        // the static managers initData joined must not keep a terminated application
        DownloadManager.getInstance().removeListener(this);
        InstallNoticeManager.getInstance().removeListener(this);
    }

    /**
     * 接收应用安装卸载的广播
     */
    private PackageChangeReceiver mPackageInstalledReceiver;

    /**
     * Returns null until onCreate has run.
     */
    public static MarketApplication getInstance() {
        return mInstance;
    }

    /**
     * 跳转至其它页面的广播
     */
    private JumpActivityReceiver mJumpActivityReceiver;

    /**
     * 初始化全局数据
     */
    private void initData() {
        // 是否显示应用更新提示
        mShowAppUpdate = RootInstallPreferences.isShowAppUpdateNotice(this);
        UserSessionManager.getInstance().init(this);
        // Registers this object so the DownloadListener callbacks below are called; onTerminate
        // removes it again.
        DownloadManager.getInstance().addListener((DownloadListener) this);
        InstallNoticeManager.getInstance().addListener(this);
        NotificationHelper.getInstance().init(this);
        // init returns the initializer itself, so start is called on the same instance.
        NotificationInitializer.getInstance().init(this).start();
        NetworkManager.getInstance().init(this);
        // 初始化登录状态管理器
        LoginStateManager.getInstance().init(this);
        AppBonusManager.init();
        StartupManager.getInstance().init(this);
        GameSubscribeManager.getInstance().init(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed right after the base context is attached, before any class
        // from a secondary dex is loaded.
        MultiDex.install(base);
        // Passes the application itself rather than the raw base context.
        CKGameSDK.App.attachBaseContext(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CKGameSDK.App.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        CKGameSDK.App.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CKGameSDK.App.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean contains(String apkPackage) {
        // Reports every package as contained, whatever name is given.
        return true;
    }

    /**
     * Of the download callbacks, only onDownloadEnd does any work; the others are left empty.
     */
    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFileBean) {

    }

    @Override
    public void onDownloadEnd(final DownloadFileBean downloadFileBean) {
        // The comment dialog is requested on every completed download, before any install handling
        // starts.
        DialogManager.getInstance().showMarketCommentDialog(this, true);
        // 添加下载日志
        downloadEndLog(downloadFileBean.packageName);
        // The download info is looked up on the calling thread by URL, and the worker thread then
        // parses it as JSON.
        final String downloadInfo = DownloadManager.getDownloadInfo(this, downloadFileBean.url);

        // The analytics event and the network requests run on a new thread for each finished
        // download, so they do not block the caller. The install path below goes on without
        // waiting for this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception here, such as missing or malformed JSON, is logged and ends the
                    // worker. The channel request and score toast are then skipped.
                    JSONObject jsonObject = new JSONObject(
                            downloadInfo);
                    String downFromChannel = jsonObject.optString("down_from_channel");
                    // optString returns an empty string when the key is missing. So any value
                    // other than the two known ones, including a missing key, takes the last
                    // branch, which logs the default event and also sends DownloadInfoRequest.
                    if ("uc".equals(downFromChannel)) {
                        TCAgent.onEvent(BaseApplication.mApplication, "30_来自UC的下载");
                    } else if ("baidu".equals(downFromChannel)) {
                        TCAgent.onEvent(BaseApplication.mApplication, "30_来自百度的下载");
                    } else {
                        TCAgent.onEvent(BaseApplication.mApplication, "30_来自虫虫的下载");
                        new DownloadInfoRequest(MarketApplication.this,
                                downloadInfo, null)
                                .execute();
                    }

                    String channelInfo = DownloadManager.getChannelInfo(MarketApplication.this, downloadFileBean.url);
                    // The channel request is sent only when channel info was stored for this URL.
                    if (!TextUtils.isEmpty(channelInfo)) {
                        new DownloadChannelRequest(MarketApplication.this,
                                channelInfo,
                                downloadFileBean.packageName, null).execute();
                    }
                    // 是否有积分
                    int hasScore = jsonObject.optInt("hasScore");
                    // 积分领取状态
                    int scoreStatus = jsonObject.optInt("scoreStatus");
                    // optInt gives 0 for a missing key. For example, hasScore 5 with scoreStatus 0
                    // posts the toast on the shared handler one second later, while hasScore 0 or
                    // scoreStatus 1 shows nothing.
                    if (hasScore > 0 && scoreStatus == 0) {
                        ThreadUtils.postDelayed(BaseApplication.mHandler, new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(MarketApplication.this, "安装后即可获得积分，重复安装只计算一次哦！");
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    LogUtils.log(TAG, "onDownloadEnd download info error: " + e);
                }

            }
        }).start();
        // 下载完成之后需要判断下载的应用是否是 cpk
        if (downloadFileBean.savePath.endsWith(".cpk")) {
            // The callback is registered before unzipping starts, so start, complete and error
            // events for this package reach this object. The suffix check is case-sensitive, so
            // any other ending goes straight to gotoInstall.
            CpkUnzipManager.getInstance().addCallback(downloadFileBean.packageName, this);
            LogUtils.log("MarketApplication", "MarketApplication onDownloadEnd unZip");
            //  需要进行解压
            CpkZipUtils.unzipCpk(downloadFileBean.packageName, downloadFileBean.savePath);
        } else {
            // 不是 cpk 文件直接安装
            gotoInstall(downloadFileBean);
        }
    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFileBean, String errorCode) {
    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFileBean) {
    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFileBean) {
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {
    }

    @Override
    public void onDownloadWait(DownloadFileBean downloadFileBean) {
    }

    /**
     * Lazily created FIFO of finished downloads waiting while the root-install notice page is
     * open; onNoticeAction empties it.
     */
    private LinkedList<DownloadFileBean> mInstallIngBeans;

    /**
     * 是否跳到了应用安装相关的页面
     */
    private boolean mGotoAppNoticeInstall;

    /**
     * 去应用安装相关页面的时候，记录之
     */
    private synchronized void gotoInstall(DownloadFileBean downloadFileBean) {
        // 如果已跳转到安装提示页面，这里就不走安装，只记录
        if (mGotoAppNoticeInstall) {
            // While the notice page is already open, each further download is only queued and not
            // installed.
            addPackageName(downloadFileBean);
        } else {
            // 需要 root 安装提示时
            if (RootManager.getInstance().isRooted()
                    && !RootInstallPreferences.isRootInstallConfirmed(this)) {
                // The flag is set before the activity starts, so downloads that finish in the
                // meantime are queued. Example: downloads A and B end on a rooted, unconfirmed
                // device. A opens the notice page and is queued, and B is queued as well.
                // onNoticeAction then installs A and then B.
                mGotoAppNoticeInstall = true;
                UserModuleUtils.startAppNoticeRootActivity(this,
                        downloadFileBean.name);
                addPackageName(downloadFileBean);
            } else {
                // 安装
                InstallNoticeHelper.install(this,
                        downloadFileBean.packageName, downloadFileBean.savePath);
            }
        }
    }

    /**
     * Public and not synchronized; apart from gotoInstall, callers reach the queue without the
     * object lock.
     */
    public void addPackageName(DownloadFileBean downloadFileBean) {
        if (mInstallIngBeans == null) {
            mInstallIngBeans = new LinkedList<DownloadFileBean>();
        }
        // Uses contains, so a bean equal to one already queued is not added a second time.
        if (!mInstallIngBeans.contains(downloadFileBean)) {
            mInstallIngBeans.add(downloadFileBean);
        }
    }

    @Override
    public void onUnZipProgress(String packageName, int copied, int total,
                                String progressText) {

    }

    @Override
    public void onUnZipStart(String packageName) {
        LogUtils.log("MarketApplication", "MarketApplication onUnZipPer pkg:" + packageName);
    }

    @Override
    public void onUnZipComplete(String packageName, String apkPath, String copyPath) {
        // Installs the APK path produced by the unzip rather than the original .cpk save path.
        LogUtils.log("MarketApplication", "MarketApplication onUnZipComplete pkg:" + packageName);
        // 解压完成直接安装
        InstallNoticeHelper.install(MarketApplication.this, packageName, apkPath);
    }

    @Override
    public void onUnZipError(String packageName, String text) {
        // An unzip error is only logged, so that package is not installed.
        LogUtils.log("MarketApplication", "MarketApplication onUnZipError pkg:" + packageName);
    }

    @Override
    public void onNoticeAction() {
        // The flag is cleared first, so downloads finishing after this go through gotoInstall's
        // normal install path.
        mGotoAppNoticeInstall = false;
        // 安装需要安装的应用
        if (mInstallIngBeans != null) {
            DownloadFileBean bean;
            // poll removes the head on each pass, so the queue is installed in arrival order and
            // ends up empty.
            while ((bean = mInstallIngBeans.poll()) != null) {
                if (bean != null) {
                    // 安装
                    InstallNoticeHelper.install(this, bean.packageName, bean.savePath);
                }
            }
        }
    }

    /**
     * 是否显示应用更新提示
     */
    private boolean mShowAppUpdate;

    /**
     * 执行下载时的添加
     */
    public static boolean addDownloadTask(EntitySimpleAppInfoBean bean, boolean speed) {
        // Picks the speed-version name when speed is true. Example: title "Foo" with
        // speed_version_name "2.0" gives "Foo_2.0" and speed 1, so the next overload also adds the
        // speed-version prefix.
        String versionName = (speed) ? bean.speed_version_name : bean.versionName;
        // This overload always passes an empty event, position 0 and myAppJump false, so the
        // no-wifi check can apply.
        return MarketApplication.addDownloadTask(bean.title + "_" + versionName,
                bean.pkg, bean.realPkg, bean.downloadUrl,
                bean.icon, bean.mFilePath, bean.downloadSize, "", 0, false, speed ? 1 : 0, DownloadManager.getDownloadExtra(bean));
    }

    /**
     * 将下载任务添加至下载服务中
     *
     * @param speed 是否是加速版应用
     */
    public static boolean addDownloadTask(String apkTitle, String packageName, String realpackageName,
                                          String downloadUrl, String iconUrl, String downloadPath,
                                          long totalSize, String event, int position, boolean myAppJump, int speed, String downFrom) {
        // Only a speed value of exactly 1 adds the prefix; any other value leaves the title as it
        // is.
        String apkName = (1 == speed) ? "(加速版)" + apkTitle : apkTitle;
        // downFrom moves ahead of totalSize in this call, matching the private overload's
        // parameter order.
        return addDownloadTask(mApplication, apkName, packageName, realpackageName,
                downloadUrl, iconUrl, downloadPath, downFrom,
                totalSize, event, position, myAppJump);
    }

    /**
     * 执行下载任务
     */
    private static boolean addDownloadTask(Context context, final String apkTitle, final String packageName, final String realPackageName,
                                           final String url, final String iconUrl, final String savePath, final String downFrom,
                                           final long totalSize, final String event, final int position, boolean myAppJump) {
        // A myAppJump request skips the no-wifi check entirely.
        if (!myAppJump && RootInstallPreferences.isNoWifiNoticeEnabled(context)) {
            // Diverts only when a network is connected and it is not wifi; with no connection at
            // all the task goes on to be queued. A false return means nothing was queued yet, and
            // the notice activity receives every parameter it needs to queue the task later.
            if (!RootInstallPreferences.isNoWifiNoticeIgnored(context) && NetStateUtils.isNetworkConnected(context)
                    && !NetStateUtils.isWifiConnected(context)) {
                SettingsModuleUtils.startNoWifiDownNoticeActivity(context, apkTitle,
                        packageName, realPackageName, url, iconUrl, savePath, downFrom,
                        totalSize, event, position);
                return false;
            }
        }
        return addDownloadTask(apkTitle, packageName, realPackageName, url,
                iconUrl, savePath, downFrom, totalSize, event, position);
    }

    /**
     * 将下载任务添加至下载服务中
     */
    public static boolean addDownloadTask(String apkTitle, String packageName, String realpackageName,
                                          String downloadUrl, String iconUrl, String downloadPath,
                                          String downFrom, long totalSize, String event, int position) {
        // Both storage permissions are required. If either is missing, a long toast is shown and
        // false is returned, so no service is started.
        if (PermissionUtils.hasPermissions(getInstance(), new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            // Every argument travels as an intent extra under a fixed key, and startService hands
            // the intent to DownloadServer.
            Intent intent = new Intent(mApplication, DownloadServer.class);
            intent.putExtra("apk_name", apkTitle);
            intent.putExtra("pkg_name", packageName);
            intent.putExtra("real_pkg_name", realpackageName);
            intent.putExtra("url", downloadUrl);
            intent.putExtra("icon_url", iconUrl);
            intent.putExtra("save_path", downloadPath);
            intent.putExtra("down_from", downFrom);
            intent.putExtra("total_size", totalSize);
            intent.putExtra("event_id", event);
            intent.putExtra("event_position", position);
            mApplication.startService(intent);
            return true;
        }
        ToastUtils.showLongToast(getInstance(), R.string.toast_permission_storage_download);
        return false;
    }

    /**
     * 显示应用升级提示
     */
    public void showAppUpdateNotice(Context context) {
        LogUtils.log("MarketApplication showAppUpdateNotice: ");
        // Returns early if the preference turned the notice off or it was already attempted. The
        // flag is set before counting, so a count of 0 still uses up the one attempt.
        if (!mShowAppUpdate) {
            return;
        }
        if (mHadShowAppUpdate) {
            return;
        }
        mHadShowAppUpdate = true;
        int count = PackageInfoUtils.getInstance().countNotIgnored();
        LogUtils.log("MarketApplication showAppUpdateNotice: " + count);
        // For example, a count of 3 builds the text "您有3款应用可更新", which is passed both as the
        // content and as the last argument of the notification.
        if (count > 0) {
            String click = context.getString(R.string.text_click_to_view);
            String content = "您有" + count + "款应用可更新";
            NotificationHelper.showAppUpdateNotification(context, content, click, content);
        }
    }

    /**
     * 用于统计日志使用
     */
    public static void LOG(String text) {
    }

    /**
     * 添加下载开始的日志
     */
    public static void downloadStartLog(String pkg) {
        String log;
        // A package with no installed info is logged as a fresh download; otherwise it is logged
        // as an update.
        if (PackageInfoUtils.getInstance().getInstalledPackageInfo(pkg) == null) {
            // 下载
            log = "30_游戏_下载";
        } else {
            // 更新
            log = "30_游戏_更新";
        }
        LOG(log);
        TCAgent.onEvent(mApplication, log);
    }

    /**
     * 添加下载结束的日志
     */
    public static void downloadEndLog(String pkg) {
        String log;
        // The same installed-or-not split as downloadStartLog, but with the completion event
        // names.
        if (PackageInfoUtils.getInstance().getInstalledPackageInfo(pkg) == null) {
            // 下载
            log = "30_游戏_下载_完成";
        } else {
            // 更新
            log = "30_游戏_更新_完成";
        }
        LOG(log);
        TCAgent.onEvent(mApplication, log);
    }

    @Override
    public void onLoginSuccess() {
        // After login, any pending download awards are posted.
        super.onLoginSuccess();
        // 补充下载奖励
        postDownAppAwards();
    }

    /**
     * 发送下载奖励
     */
    public static void postDownAppAwards() {
        // A null apkName is passed through to the request unchanged.
        postDownAppAwards(null);
    }

    /**
     * 发送下载奖励
     */
    public static void postDownAppAwards(final String apkName) {
        // Each call starts its own thread, so the request runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 补充下载奖励
                new PostDownAppAwardsRequest(BaseApplication.mApplication, apkName, null).execute();
            }
        }).start();
    }

    @Override
    protected boolean isMainActivity(Activity activity) {
        // Any of these three activity types counts as the main activity.
        return (activity instanceof MainActivity)
                || (activity instanceof SchemeActivity)
                || (activity instanceof InitiateActivity);
    }

    @Override
    protected void onStartMainActivity(Activity activity) {
        HomeModuleUtils.startMainActivity(activity);
    }
}
