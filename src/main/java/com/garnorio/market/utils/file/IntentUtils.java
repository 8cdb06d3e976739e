/*
 * Static helpers that start system and in-app screens from a Context: install and uninstall
 * packages, launch apps, open URLs, intent URIs and QQ, pick media, copy text and route typed
 * targets. Installing looks up the download record, makes private-storage paths readable with
 * chmod, records the path with ApkPathHelper, and then fires a package-archive VIEW intent. On API
 * 24 and above that intent uses a FileProvider URI. launchApp and isLaunchedToday share one
 * SharedPreferences file whose keys combine the logged-in user id and the package name. Most
 * helpers catch launch failures themselves and report them through a boolean, a toast, or not at
 * all.
 */
package com.garnorio.market.utils.file;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnorio.common.ApkPathHelper;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.service.InstallAccessibilityService;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.util.List;

/**
 * No instance state; every method is static and takes its Context from the caller.
 */
public class IntentUtils {


    /**
     * 卸载的哪款应用
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static void uninstallApp(Context context, String packageName) {
        try {
            Uri packageURI = Uri.parse("package:" + packageName);
            // ACTION_DELETE with a package: URI opens the system uninstall prompt; any failure is
            // silently ignored.
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 安装已经下载完成的应用
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static void installDownloadedApp(Context context, String packageName) {
        // 下载应用的bean
        DownloadFileBean downloadFileBean = DownloadManager.getDownloadFile(context, packageName);
        // 安装应用
        if (downloadFileBean != null && !TextUtils.isEmpty(downloadFileBean.savePath)) {
            // Install only happens when a download record exists and has a non-empty save path;
            // otherwise nothing happens.
            installApk(context, downloadFileBean.savePath);
        }
    }


    /**
     * 打开安装某个应用
     */
    public static void installApk(Context context, String apkPath) {
        try {
            // 对应用私有目录下的安装包及其上级目录开放权限
            chmodPath(context, apkPath);
            File apkFile = new File(apkPath);
            // The path is registered as installing before the installer starts.
            ApkPathHelper.getInstance().addInstallingPath(apkPath);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);

            String type = "application/vnd.android.package-archive";
            Uri uriApk = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriApk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                //授予临时读写
                List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : infoList) {
                    // Read and write access to the URI is granted to each package the query
                    // returns, in addition to the flags set on the intent below.
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, uriApk, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                installIntent.setDataAndType(uriApk, type);
            } else {
                installIntent.setDataAndType(Uri.fromFile(apkFile), type);
            }
            // NEW_TASK is needed because the context may not be an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void chmodPath(Context context, String apkPath) {
        // Only paths under the app's private files directory are changed. The method then recurses
        // on each parent and stops once a parent falls outside that directory. For example,
        // files/apk/a.apk, then files/apk, then files itself are chmodded, and the directory above
        // files ends the recursion.
        if (apkPath.startsWith(context.getFilesDir().getAbsolutePath())) {
            try {
                Process process = Runtime.getRuntime().exec("chmod 755 " + apkPath);
                // Closing stdin and then waiting lets the chmod process finish before its output
                // and error streams are closed.
                process.getOutputStream().close();
                process.waitFor();
                process.getInputStream().close();
                process.getErrorStream().close();
                File srcFile = new File(apkPath);
                String parentPath = srcFile.getParent();
                chmodPath(context, parentPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据包名启动应用
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static boolean launchApp(Context context, String packageName) {
        // This returns null when the package is not installed or has no launcher activity, and the
        // method then returns false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // 记录以下启动时间
            context.getSharedPreferences(IntentUtils.class.getSimpleName(), Context.MODE_PRIVATE)
                    .edit()
                    .putLong(UserSessionManager.getInstance().getLoginUserId() + "_" + packageName, System.currentTimeMillis())
                    .apply();
            return true;
        }
        return false;
    }

    /**
     * 判断今天是否已经启动过
     *
     * @param packageName 包名
     */
    public static boolean isLaunchedToday(Context context, String packageName) {
        // A missing key gives 0, which is the epoch, so isToday returns false for apps never
        // launched through launchApp.
        long lastLaunchTime = context.getSharedPreferences(IntentUtils.class.getSimpleName(), Context.MODE_PRIVATE)
                .getLong(UserSessionManager.getInstance().getLoginUserId() + "_" + packageName, 0);
        // 判断是否是今天
        return android.text.format.DateUtils.isToday(lastLaunchTime);
    }

    /**
     * 跳转拍照
     */
    public static void capturePhoto(Activity activity, File outputImage) {
        try {
            // The camera writes the photo to outputImage through the URI from PermissionUtils. The
            // caller must handle request code 10 in onActivityResult. Failures, including no
            // camera app, are silently ignored.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, PermissionUtils.getUriForFile(activity, outputImage));
            // 系统相机的回调
            activity.startActivityForResult(intent, 10);
        } catch (Exception e) {
        }
    }

    /**
     * 选择视频
     */
    public static boolean pickVideo(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // Returns false when startActivityForResult throws, such as when no app handles video
            // content.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 使用浏览器打url
     *
     * @param context 上下文
     * @param url     需要打开的url
     * @return 是否正常打开
     */
    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The URL is parsed as given, with no scheme check. Any app that handles the resulting
            // VIEW intent may open it, not only a browser.
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到QQ，直接开启QQ聊天功能
     */
    public static boolean openQQ(Context context, String qqChatKEY) {
        Intent intent = new Intent();
        // A key that already starts with the mqqopensdkapi scheme is used as the full URI;
        // otherwise it is appended to a fixed QQ group URL.
        if (qqChatKEY.startsWith("mqqopensdkapi")) {
            intent.setData(Uri.parse(qqChatKEY));
        } else {
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqChatKEY));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // 启动失败
            ToastUtils.showToast(context, R.string.toast_qq_start_fail);
        }
        return false;
    }

    /**
     * 根据QQ号打开qq聊天界面
     */
    public static boolean openQQChat(Context activity, String qqNum) {
        // qqNum is inserted unescaped as the uin parameter.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // 启动失败
            ToastUtils.showToast(activity, R.string.toast_qq_start_fail);
        }
        return false;
    }

    /**
     * 尝试开启一个uri
     *
     * @param context 上下文
     * @param uri     uri
     * @return 是否能够成功开启
     */
    public static boolean openIntentUri(Context context, String uri) {
        try {
            // Flag 0 parses the string as an intent: URI. Adding BROWSABLE and clearing the
            // component and the selector limits resolution to activities that accept browsable
            // intents, instead of a specific class named in the URI.
            Intent intent = Intent.parseUri(uri, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            // Intent.setSelector exists only from API 15, so older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 跳转到系统无障碍服务
     */
    public static void openAccessibilitySettings(final Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        context.startActivity(intent);
        // If the install service is not running yet, a guide screen is started right after the
        // settings screen.
        if (!InstallAccessibilityService.isRunning) {
            SettingsModuleUtils.startAppNoticeAutoInstallActivity(context);
        }
    }

    /**
     * 根据类型，跳转到页面
     */
    public static void openTargetByType(Context context, String type, String title, String argument) {
        // Types not matched below, and "type_amap_ad", do nothing. The meaning of argument depends
        // on the type: an id, a URL or a slug.
        if ("type_amap_ad".equals(type)) {
            // 该类型不做跳转
        } else if ("forum_subject".equals(type)) {
            CommunityModuleUtils.startCommunitySubjectDetailActivity(context, title, argument);
        } else if ("package".equals(type)) {
            GameModuleUtils.startGameDetailActivity(context, title, argument);
        } else if ("category".equals(type)) {
            HomeModuleUtils.startCategoryActivity(context, title, argument, "");
        } else if ("topic".equals(type)) {
            // "topic" is a slug list of games, as on the splash ad and in posts; "collection" an official collection
            GameModuleUtils.startGameListActivity(context, title, argument, "", "");
        } else if ("collection".equals(type)) {
            HomeModuleUtils.startGameTopicDetailActivity(context, argument, title);
        } else if ("link".equals(type)) {
            openLink(context, title, argument);
        } else if ("top_author".equals(type)) {
            GameModuleUtils.startGameTopicAuthorActivity(context);
        } else if ("giftbag".equals(type)) {
            GiftModuleUtils.startGiftDetailActivity(context, argument);
        } else if ("cocos_game".equals(type)) {
            HomeModuleUtils.startCocosGame(context);
        } else if ("game_set".equals(type)) {
            // Integer.valueOf throws NumberFormatException if the argument is not numeric; this
            // method does not catch it.
            SetModuleUtils.startSetDetailActivity(context, Integer.valueOf(argument), title);
        }
    }

    /**
     * 打开一个链接，带有客户端内部标记的链接用内置网页打开，否则用浏览器打开
     */
    public static void openLink(Context context, String title, String url) {
        // Only URLs that contain the client marker open in the in-app web view; all others go to
        // openUrl.
        if (url.contains("#ccplay_client_link_in")) {
            HomeModuleUtils.startWebViewActivity(context, title, url);
        } else {
            openUrl(context, url);
        }
    }

    /**
     * 打开一个链接，type为true时用浏览器打开，否则用内置网页打开
     */
    public static void openLinkOrWebView(final Context context, final String title, final String url, boolean type) {
        // When type is true, the title argument is passed to openUrl. When it is false, the web
        // view starts with url and then title.
        if (type) {
            openUrl(context, title);
        } else {
            HomeModuleUtils.startWebViewActivity(context, url, title);
        }
    }

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        // From API 11, ClipData with an empty label is used; older versions use the deprecated
        // text ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("", text));
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);
        }
        // The toast formats R.string.text_copy with the copied text, so long text shows in full in
        // the toast.
        Toast.makeText(context.getApplicationContext(),
                context.getResources().getString(
                        R.string.text_copy, text),
                Toast.LENGTH_LONG).show();
    }

    /**
     * 打开应用商店 详情页
     */
    public static void openMarketDetail(Context context) {
        // 打开应用市场
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A market: details URI for this app's own package id.
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        // Checking resolveActivity first avoids ActivityNotFoundException when no store app is
        // installed; the user sees a toast instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, R.string.toast_no_market);
        }
    }

}
