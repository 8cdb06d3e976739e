/*
 * Handles package-removed and package-added broadcasts. On removal it drops the package from the
 * PackageInfoUtils cache and tells PackageChangeManager. On install it looks up the PackageInfo
 * and registers it with PackageInfoUtils, whose completion callback may delete the downloaded
 * apk/cpk. It then notifies PackageChangeManager of the add, and also of a replacement when the
 * install replaced an older version. Finally it starts an AppInstallTask and, for download records
 * of type 3, settles the install score and app bonus. A failure before the install lookup finishes
 * ends handling; any later failure is swallowed.
 */
package com.garnorio.market.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.appbonus.AppBonusManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.network.request.app.AppInstallTask;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.garnorio.market.utils.DownloadPathUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;

import org.json.JSONObject;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("TTTTT", action);
        String packageName = null;
        PackageInfo packageInfo = null;
        try {
            // The data of a package broadcast is a package: URI, so the scheme-specific part is
            // the package name; an intent without data throws here and is handled by the catch
            // below.
            packageName = intent.getData().getSchemeSpecificPart();
            // 卸载操作
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                PackageInfoUtils.getInstance().removePackage(packageName);
                PackageChangeManager.getInstance().onPackageRemoved(packageName);
                return;
            }
            // 安装操作
            if (!Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // Any other action is ignored once the package name has been read.
                return;
            }
            // 通过包管理器查找指定包名的已安装应用程序
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            // If the name cannot be read or the installed package cannot be found, nothing further
            // runs, including the cache update.
            e.printStackTrace();
            return;
        }
        try {
            // packageName and packageInfo are assigned inside the try block, so they are not
            // effectively final; these copies let the anonymous callback capture them.
            final String finalPackageName = packageName;
            final PackageInfo finalPackageInfo = packageInfo;
            // removeInstalledApk asks PackageInfoUtils for the apk file name, so deletion waits
            // until addPackage reports completion instead of running right away.
            PackageInfoUtils.getInstance().addPackage(packageInfo, new PackageInfoUtils.PackageCallback() {
                @Override
                public void onComplete() {
                    removeInstalledApk(context, finalPackageName, finalPackageInfo);
                }
            });

            PackageChangeManager.getInstance().onPackageAdded(packageName);
            // An install over an older version is also told as a replacement.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                PackageChangeManager.getInstance().onPackageReplaced(packageName);
            }

            // Runs for every added package, whether or not this app downloaded it.
            AppInstallTask installTask = new AppInstallTask(context, packageName, null);
            installTask.execute();
            // 记录下载完安装成功后的积分操作
            DownloadFileBean downBean = DownloadManager.getDownloadFile(context, packageName);
            // Only download records of type 3 are checked. extra must be a JSON object; otherwise
            // a JSONException reaches the empty catch, and both the score step and the bonus step
            // are skipped.
            if (downBean != null && 3 == downBean.type) {
                JSONObject jsonObject = new JSONObject(downBean.extra);
                // optInt yields 0 for a missing key, so an extra without hasScore never awards
                // points.
                int hasScore = jsonObject.optInt("hasScore");
                int scoreStatus = jsonObject.optInt("scoreStatus");
                // Example: {"hasScore":5,"scoreStatus":0} updates the score info and then awards
                // or shows the toast; {"hasScore":5,"scoreStatus":1} skips both.
                if (hasScore > 0 && scoreStatus == 0) {
                    DownloadManager.updateScoreInfo(context, packageName, 0, 1);
                    if (UserSessionManager.getInstance().isLogin()) {
                        MarketApplication.postDownAppAwards(packageName);
                    } else {
                        ToastUtils.showLongToast(context, "积分已记录，您登录后积分将会自动发放到您的账号中~");
                    }

                }
                // Runs for each type-3 record, whether or not the score branch ran.
                AppBonusManager.getInstance().onAppInstalled(packageName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the downloaded package files when the auto-delete preference is on, and shows a
     * toast naming the app if anything was removed.
     */
    private void removeInstalledApk(Context context, String packageName, final PackageInfo packageInfo) {
        // 安装后自动删除安装包
        if (RootInstallPreferences.isAutoDeleteApk(context)) {
            String apkFileName = PackageInfoUtils.getInstance().getApkFileName(packageName);
            String apkPath = new File(DownloadPathUtils.getDownloadDir(context), apkFileName).getAbsolutePath();
            File apkFile = new File(apkPath);
            boolean deleted = apkFile.delete();
            // String.replace swaps each ".apk" for ".cpk", e.g. /dl/game.apk becomes /dl/game.cpk,
            // so the archive the apk came from is removed too.
            String cpkPath = apkPath.replace(".apk", ".cpk");
            File cpkFile = new File(cpkPath);
            // The non-short-circuit |= means both deletes always run, and deleted is true if
            // either file was removed.
            deleted |= cpkFile.delete();
            if (!deleted) {
                return;
            }
            // The toast is posted through the application handler, so it runs on that handler's
            // thread rather than the callback's.
            ThreadUtils.post(MarketApplication.getHandler(), new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(context, context.getString(R.string.toast_apk_is_delete,
                            packageInfo.applicationInfo.loadLabel(context.getPackageManager())));
                }
            });
        }
    }
}
