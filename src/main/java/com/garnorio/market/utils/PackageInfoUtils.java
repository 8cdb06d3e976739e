/*
 * Keeps an in-memory cache of installed non-system packages, keyed by package name, together with
 * each one's signature MD5, its APK MD5, whether it contains "com.game.ba.CacheActivity", and any
 * bound update offer. init fills the cache and must run before the methods that read the stored
 * context: getAppInfo, saveIgnoreState and getApkFileName. Later, addPackage, removePackage and
 * bindUpdateInfo change single entries, and the list, count and JSON methods read the cache.
 * Listeners registered through the superclass are told about loads, additions, updates and
 * removals. Signatures of uninstalled APK files are read by reflection on PackageParser.
 */
package com.garnorio.market.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import com.garnorio.common.Md5Utils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.AppInfoBean;
import com.garnorio.market.bean.settings.AppUpdateIgnoreBean;
import com.garnorio.market.bean.settings.EntityUpdateAppBean;
import com.garnorio.market.utils.user.UserIgnoreUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 本地已安装应用的管理类，用于获取已安装应用包相关信息，使用前{@link #init(Context)}
 */
public class PackageInfoUtils extends ValidityUtils<PackageInfoUtils.PackageListener> {
    private PackageManager packageManager;
    /**
     * Holds one entry per package name; a concurrent map, so lookups and iteration do not fail
     * while another thread adds or removes entries.
     */
    private Map<String, AppUpdateIgnoreBean> packageMap = new ConcurrentHashMap<String, AppUpdateIgnoreBean>();
    /**
     * Holds only names passed to markPackage, and isKnown checks only whether a key is present.
     */
    private SharedPreferences prefs;

    /**
     * Set only by init, so it stays null until init has run.
     */
    private Context context;

    private PackageInfoUtils() {
        prefs = MarketApplication.getInstance().getSharedPreferences("PackageInfoUtils", Context.MODE_PRIVATE);
        packageManager = MarketApplication.getInstance().getPackageManager();
    }

    /**
     * Adds or replaces entries only, so a package that disappears between runs keeps its old entry
     * unless removePackage is called. An exception anywhere stops the scan, leaving the packages
     * after it out of the cache.
     */
    public void init(Context context) {
        try {
            this.context = context;
            // 遍历设备中已安装的应用
            List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            int packageCount = packages.size();
            for (int i = 0; i < packageCount; i++) {
                final PackageInfo packageInfo = packages.get(i);
                // Only apps the user installed pass: both preinstalled system apps and updated
                // system apps are skipped.
                if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    final AppUpdateIgnoreBean bean = new AppUpdateIgnoreBean();
                    // 判断是否存在快启activity
                    new Runnable() {
                        @Override
                        public void run() {
                            // 判断是否存在快启activity
                            if (packageInfo.activities != null) {
                                List<ActivityInfo> activityInfos = Arrays.asList(packageInfo.activities);
                                for (ActivityInfo ai : activityInfos) {
                                    if (ai.name.equalsIgnoreCase("com.game.ba.CacheActivity")) {
                                        bean.hasCacheActivity = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }.run();
                    // querySignature asks the PackageManager again with GET_SIGNATURES, because
                    // the list above was fetched with GET_ACTIVITIES only.
                    bean.signature = querySignature(packageInfo.packageName);
                    bean.packageInfo = packageInfo;
                    // An update answer may already have bound its info to this package: it stays
                    // while it is still newer than the installed version.
                    AppUpdateIgnoreBean bound = packageMap.get(packageInfo.packageName);
                    if (bound != null && bound.appInfo != null && bound.appInfo.versionCode > packageInfo.versionCode) {
                        bean.appInfo = bound.appInfo;
                    }
                    packageMap.put(packageInfo.packageName, bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取包含快启Activity包信息的列表
     * @return
     */
    public List<AppUpdateIgnoreBean> getCacheActivityList() {
        // Entries without a packageInfo are left out even when the flag is set.
        List<AppUpdateIgnoreBean> packageBeanList = new ArrayList<AppUpdateIgnoreBean>();
        Collection<AppUpdateIgnoreBean> beans = packageMap.values();
        for (AppUpdateIgnoreBean bean : beans) {
            if (bean.hasCacheActivity && bean.packageInfo != null) {
                packageBeanList.add(bean);
            }
        }
        return packageBeanList;
    }

    /**
     * 获取所有的App信息包
     *
     * @return
     */
    public List<AppInfoBean> getAppInfoList() {
        // Builds a new AppInfoBean for every cached package, which loads each icon and label anew,
        // so the cost grows with the number of installed apps.
        List<AppInfoBean> appList = new ArrayList<AppInfoBean>();
        Set<String> keys = packageMap.keySet();
        for (String key : keys) {
            AppInfoBean temp = getAppInfo(key);
            if (temp != null) {
                appList.add(temp);
            }
        }
        return appList;
    }

    /**
     * 根据包名查询期包对应的App信息包
     *
     * @param packageName 需要查询的包名
     * @return 当找不到对应的包时，返回null
     */
    public AppInfoBean getAppInfo(String packageName) {
        AppUpdateIgnoreBean bean = packageMap.get(packageName);
        if (bean != null && bean.packageInfo != null) {
            AppInfoBean info = new AppInfoBean();
            PackageInfo packageInfo = bean.packageInfo;
            // The icon and label are loaded through the PackageManager on every call, not kept in
            // the cache.
            info.icon = packageInfo.applicationInfo.loadIcon(packageManager);
            info.appName = packageInfo.applicationInfo.loadLabel(packageManager);
            File installFile = new File(packageInfo.applicationInfo.publicSourceDir);
            // File.length gives 0 when the file at publicSourceDir cannot be read, so size is then
            // 0.
            info.size = installFile.length();
            // The hint string comes from the context stored by init, so this call fails before
            // init.
            boolean isStore = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
            if (isStore) {
                info.uninstallHint = context.getString(R.string.text_uninstall_at_sdcard);
            } else {
                info.uninstallHint = context.getString(R.string.text_uninstall_at_memory);

            }
            info.packageName = packageInfo.packageName;
            info.versionName = packageInfo.versionName;
            info.versionCode = packageInfo.versionCode;
            return info;
        }
        return null;
    }

    /**
     * 捕获app签名
     * @param pkg 包名
     * @return 签名字符串
     */
    public String querySignature(String pkg) {
        // Stays "" whenever the lookup fails, including when the package is not installed or has
        // no signatures, so callers cannot tell a failure apart from an empty signature.
        String sign = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature signInfo = packageInfo.signatures[0];
            // Only the first signature is hashed, so a package signed with several certificates is
            // identified by the first one alone.
            sign = Md5Utils.getMd5(signInfo.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static PackageInfoUtils instance;

    /**
     * Creation is synchronized so two threads cannot build two instances; the constructor reads
     * MarketApplication.getInstance(), so it must be set up before the first call.
     */
    public static PackageInfoUtils getInstance() {
        synchronized (PackageInfoUtils.class) {
            if (instance == null) {
                instance = new PackageInfoUtils();
            }
        }
        return instance;
    }

    /**
     * 将已安装的包添加到已安装包返回集合
     *
     * @param packageInfo 已安装的包对应的包信息类
     */
    public void addPackage(PackageInfo packageInfo, PackageCallback callback) {
        // A fresh bean replaces any existing entry, so update info bound earlier by bindUpdateInfo
        // is dropped for this package. Unlike init, no system-app check is made here.
        AppUpdateIgnoreBean bean = new AppUpdateIgnoreBean();


        bean.signature = querySignature(packageInfo.packageName);

        bean.packageInfo = packageInfo;

        // 判断是否存在快启activity
        if (packageInfo.activities != null) {
            List<ActivityInfo> activityInfos = Arrays.asList(packageInfo.activities);
            for (ActivityInfo ai : activityInfos) {
                if (ai.name.equalsIgnoreCase("com.game.ba.CacheActivity")) {
                    bean.hasCacheActivity = true;
                    break;
                }
            }
        }

        // 获取安装包的md5
        File apkFile = new File(packageInfo.applicationInfo.sourceDir);
        // Hashes the whole APK file on the calling thread. Entries made by init never set md5.
        bean.md5 = Md5Utils.getFileMd5(apkFile);

        if (callback != null) {
            callback.onComplete();
        }

        packageMap.put(packageInfo.packageName, bean);
    }

    /**
     * 根据包名获取指定包对应的md5
     * @param pkg
     * @return
     */
    public String getMd5(String pkg) {
        // Gives "" for an unknown package, and can give null for an entry created by init, since
        // init leaves md5 unset.
        String md5 = "";
        AppUpdateIgnoreBean bean = packageMap.get(pkg);
        if (bean != null) {
            md5 = bean.md5;
        }
        return md5;
    }

    public void removePackage(String packageName) {
        // 移除指定已安装的包
        AppUpdateIgnoreBean bean = packageMap.get(packageName);
        // Listeners are called before the removal, so they can still look the package up; for an
        // unknown name they receive null.
        notifyRemoved(bean);

        packageMap.remove(packageName);
    }

    /**
     * 根据包名获取对应已安装包信息
     *
     * @param packageName
     * @return
     */
    public PackageInfo getInstalledPackageInfo(String packageName) {
        // Reads only the cache, so a package installed after the last init or addPackage is not
        // found here; use the static getPackageInfo to ask the system.
        AppUpdateIgnoreBean bean = packageMap.get(packageName);
        if (bean != null) {
            return bean.packageInfo;
        }
        return null;
    }

    /**
     * 根据包名查询对应已安装的包
     *
     * @param ctx
     * @param packageName
     * @return
     */
    public static android.content.pm.PackageInfo getPackageInfo(Context ctx, String packageName) {
        // Asks the system directly rather than the cache and gives null when the name is not
        // found.
        android.content.pm.PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 判断是否安装了某应用程序
     *
     * @return 安装了返回true，否返回false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public boolean isInstalled(String packageName) {
        return packageMap.get(packageName) != null;
    }

    /**
     * 判断packageName对应的包是否被加入到了已返回集合中
     *
     * @param packageName
     * @return
     */
    public boolean isKnown(String packageName) {
        // True for a cached package or for one marked through markPackage, even if that mark was
        // made before the package reached the cache.
        return isInstalled(packageName) || prefs.contains(packageName);
    }

    /**
     * 记录一个包，以防执行添加操作时找不到对应包信息
     *
     * @param packageName
     */
    public void markPackage(String packageName) {
        // commit writes synchronously; the stored 0 itself is never read, since isKnown only tests
        // for the key.
        prefs.edit().putInt(packageName, 0).commit();
    }

    /**
     * 根据包名获取签名
     * @param pkg 包名
     * @return 签名字串
     */
    public String getSignature(String pkg) {
        // Gives "" for an unknown package and otherwise the MD5 computed when the entry was built.
        String sign = "";
        AppUpdateIgnoreBean bean = packageMap.get(pkg);
        if (bean != null) {
            sign = bean.signature;
        }
        return sign;
    }

    /**
     * 获取安装包信息
     * @param apkPath
     * @return
     */
    public PackageInfo getArchiveInfo(String apkPath) {
        PackageInfo pkgInfo = null;
        try {
            PackageManager pm = MarketApplication.mApplication.getPackageManager();
            // Parses the APK file at apkPath without installing it; a parse failure or any
            // exception gives null.
            pkgInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }

    /**
     * 绑定更新数据
     * @param context
     * @param pkg
     * @param entity
     */
    public void bindUpdateInfo(Context context, String pkg, EntityUpdateAppBean entity) {
        AppUpdateIgnoreBean bean = packageMap.get(pkg);
        // An unknown package is ignored. When the entry has no packageInfo, any non-null offer is
        // bound without a version check.
        if (bean != null) {
            // Update info is bound only when it offers a higher versionCode. With 120 installed,
            // an offer of 120 returns here and an offer of 121 is bound. Returning here leaves any
            // earlier appInfo in place; a null entity clears it.
            if (bean.packageInfo != null
                    && entity != null
                    && bean.packageInfo.versionCode >= entity.versionCode) {
                return;
            }
            bean.appInfo = entity;
            if (entity != null) {
                // The ignore flag is read from the user's stored choice at bind time and is not
                // updated by later changes to that store.
                entity.ignore = UserIgnoreUtils.isUpdateIgnored(context, pkg);
            }
        }
    }

    /**
     * Every installed (non-system) package in the cache that has its PackageInfo.
     */
    public List<AppUpdateIgnoreBean> getInstalledApps() {
        List<AppUpdateIgnoreBean> apps = new ArrayList<>();
        for (AppUpdateIgnoreBean bean : packageMap.values()) {
            if (bean.packageInfo != null) {
                apps.add(bean);
            }
        }
        return apps;
    }

    /**
     * 根据包名获取app更新忽略信息
     */
    public AppUpdateIgnoreBean getAppUpdateBean(String pkg) {
        return packageMap.get(pkg);
    }

    /**
     * 获取被忽略的更新应用列表
     * @return
     */
    public List<AppUpdateIgnoreBean> getIgnoredUpdates() {
        // Together with getNotIgnoredUpdates this splits the entries that have bound update info
        // by their ignore flag; entries without appInfo appear in neither list.
        List<AppUpdateIgnoreBean> appUpdateBeans = new ArrayList<>();
        Set<String> pkgs = packageMap.keySet();
        for (String pkg : pkgs) {
            AppUpdateIgnoreBean bean = packageMap.get(pkg);
            if (bean != null && bean.appInfo != null && bean.appInfo.ignore) {
                appUpdateBeans.add(bean);
            }
        }
        return appUpdateBeans;
    }

    /**
     * 获取未被忽略的更新应用列表
     * @return
     */
    public List<AppUpdateIgnoreBean> getNotIgnoredUpdates() {
        List<AppUpdateIgnoreBean> appUpdateBeans = new ArrayList<>();
        Set<String> pkgs = packageMap.keySet();
        for (String pkg : pkgs) {
            AppUpdateIgnoreBean bean = packageMap.get(pkg);
            if (bean != null && bean.appInfo != null && !bean.appInfo.ignore) {
                appUpdateBeans.add(bean);
            }
        }
        return appUpdateBeans;
    }

    /**
     * 获取待提交的已安装apk各版的版本号
     * @return
     */
    public JSONArray toJsonArray() {
        JSONArray ja = new JSONArray();
        Set<String> pkgs = packageMap.keySet();
        for (String pkg : pkgs) {
            try {
                // An entry without packageInfo throws here and is skipped by the empty catch, so
                // the array holds only entries that could be written.
                PackageInfo info = packageMap.get(pkg).packageInfo;
                JSONObject jo = new JSONObject();
                jo.put("package_name", info.packageName);
                jo.put("version_name", info.versionName);
                jo.put("version_code", info.versionCode);
                ja.put(jo);
            } catch (Exception e) {
            }
        }
        return ja;
    }

    public interface PackageCallback {
        /**
         * Called by addPackage once the signature and APK hash are computed.
         */
        void onComplete();
    }

    public interface PackageListener {
        void onAdded(AppUpdateIgnoreBean bean);
        void onUpdated(AppUpdateIgnoreBean bean);
        void onRemoved(AppUpdateIgnoreBean bean);
        void onLoaded();

        /** The number of apps with an update may have changed: a listener showing it refreshes. */
        default void refreshAppUpdateNum() {
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void addListener(PackageListener listener) {
        super.addListener(listener);
    }

    public void notifyLoaded() {
        // The size is read once, and each listener's exception is caught, so one failing listener
        // does not keep the later ones from being called.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            try {
                listeners.get(i).onLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyAdded(AppUpdateIgnoreBean bean) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            try {
                listeners.get(i).onAdded(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyUpdated(AppUpdateIgnoreBean bean) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            try {
                listeners.get(i).onUpdated(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyRemoved(AppUpdateIgnoreBean bean) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            try {
                listeners.get(i).onRemoved(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取指定应用签名的md5
     *
     * @param path
     * @return
     */
    public String getSignatureMd5(String path) {
        Signature[] signatures = null;
        // SDK 21 and above use the parsePackage(File, int) form; older releases use the
        // four-argument form with a DisplayMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            signatures = getSignaturesApi21(path);
        } else {
            signatures = getSignaturesLegacy(path);
        }
        // Gives "" when no signatures could be read, and otherwise the MD5 of the first one, which
        // matches what querySignature stores for installed packages.
        if (signatures != null && signatures.length > 0) {
            return Md5Utils.getMd5(signatures[0].toByteArray());
        } else {
            return "";
        }
    }

    /**
     * 从Apk文件中获取签名，高于 LOLLIPOP 的方法
     *
     * @param path
     * @return Signature
     */
    public Signature[] getSignaturesApi21(String path) {
        Signature[] signatures = null;
        try {
            // PackageParser is not part of the public SDK, so every member is looked up by
            // reflection; a missing class, method or field ends in the catch, and the result stays
            // null.
            Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");
            Object packageParser = packageParserClass.getConstructor().newInstance();
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            final int flags = PackageManager.GET_SIGNATURES;
            File sourceFile = new File(path);
            Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", File.class, int.class);
            Object pkg = parsePackageMethod.invoke(packageParser, sourceFile, flags);

            // The parameter type is taken from the parsed object's own class, so the lookup
            // matches whatever package class this release's parser returns.
            Method collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates", pkg.getClass(), int.class);
            collectCertificatesMethod.invoke(packageParser, pkg, flags);
            Field signaturesField = pkg.getClass().getDeclaredField("mSignatures");
            signatures = (Signature[]) signaturesField.get(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatures;
    }

    /**
     * 从Apk文件中获取签名，LOLLIPOP 以下的版本用到
     *
     * @param path apk的绝对路径
     * @return
     */
    public Signature[] getSignaturesLegacy(String path) {
        Signature[] signatures = null;
        try {
            Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");

            // Before SDK 21 the parser is built with the APK path, and parsePackage takes that
            // path and the default display metrics as well.
            Object packageParser =  packageParserClass.getConstructor(String.class).newInstance(path);

            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            final int flags = PackageManager.GET_SIGNATURES;
            File sourceFile = new File(path);
            Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
            Object pkg = parsePackageMethod.invoke(packageParser, sourceFile, path, metrics, flags);

            Method collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates", pkg.getClass(), int.class);
            collectCertificatesMethod.invoke(packageParser, pkg, flags);
            Field mSignatures = pkg.getClass().getDeclaredField("mSignatures");
            signatures = (Signature[]) mSignatures.get(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatures;
    }

    /**
     * Writes each package's ignore flag to the user's ignore store.
     */
    public void saveIgnoreState() {
        // Each bound offer writes its current flag to the store, keyed by appInfo.pkg rather than
        // by the map key. Entries without update info are left out, and the context from init is
        // required.
        for (AppUpdateIgnoreBean bean : packageMap.values()) {
            if (bean.appInfo == null) {
                continue;
            }
            if (bean.appInfo.ignore) {
                UserIgnoreUtils.addIgnoredApp(context, bean.appInfo.pkg);
            } else {
                UserIgnoreUtils.removeIgnore(context, bean.appInfo.pkg);
            }
        }
    }

    /**
     * 某个包下载的安装包文件名（下载记录里的保存路径），没有记录时为 包名.apk
     */
    public String getApkFileName(String packageName) {
        // The download record is looked up by package name. Only the last path segment of its save
        // path is returned, and "com.example.apk" style fallback names are built when no record or
        // path exists.
        com.garnorio.market.network.download.DownloadFileBean bean =
                com.garnorio.market.network.download.DownloadManager.getDownloadFile(context, packageName);
        if (bean != null && bean.savePath != null) {
            return new File(bean.savePath).getName();
        }
        return packageName + ".apk";
    }

    /**
     * Counts the same entries getNotIgnoredUpdates returns, without building the list.
     */
    public int countNotIgnored() {
        int count = 0;
        Set<String> pkgs = packageMap.keySet();
        for (String pkg : pkgs) {
            AppUpdateIgnoreBean bean = packageMap.get(pkg);
            if (bean != null && bean.appInfo != null && !bean.appInfo.ignore) {
                count++;
            }
        }
        return count;
    }
}
