package com.garnorio.market.widget.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Install and download settings of the settings page, kept in one preferences file: install
 * with root ("isRootInstall", unset until the user answered the root notice), delete the package
 * after installing, the mobile-data notice before a download (and its never-remind choice), and
 * the app-update notice and count.
 */
public class RootInstallPreferences {

    public static final String KEY_ROOT_INSTALL = "isRootInstall";
    public static final String KEY_AUTO_DELETE_APK = "isAutoDeleteApk";
    public static final String KEY_NO_WIFI_NOTICE = "isNoWifiNotice";
    public static final String KEY_NO_WIFI_NOTICE_IGNORED = "isNoWifiNoticeIgnored";
    public static final String KEY_SHOW_APP_UPDATE_NOTICE = "isShowAppUpdateNotice";
    public static final String KEY_SHOW_APP_UPDATE_NUM = "isShowAppUpdateNum";

    private static final String PREFS = "root_install_preferences";

    private RootInstallPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isRootInstall(Context context) {
        return getBoolean(context, KEY_ROOT_INSTALL, false);
    }

    public static void setRootInstall(Context context, boolean rootInstall) {
        setBoolean(context, KEY_ROOT_INSTALL, rootInstall);
    }

    /** Whether the user has chosen for or against root install yet. */
    public static boolean isRootInstallConfirmed(Context context) {
        return prefs(context).contains(KEY_ROOT_INSTALL);
    }

    public static boolean isAutoDeleteApk(Context context) {
        return getBoolean(context, KEY_AUTO_DELETE_APK, false);
    }

    public static boolean isNoWifiNoticeEnabled(Context context) {
        return getBoolean(context, KEY_NO_WIFI_NOTICE, true);
    }

    public static boolean isNoWifiNoticeIgnored(Context context) {
        return getBoolean(context, KEY_NO_WIFI_NOTICE_IGNORED, false);
    }

    /** The mobile-data notice is not to be shown again. */
    public static void setNeverRemind(Context context) {
        setBoolean(context, KEY_NO_WIFI_NOTICE_IGNORED, true);
    }

    public static boolean isShowAppUpdateNotice(Context context) {
        return getBoolean(context, KEY_SHOW_APP_UPDATE_NOTICE, true);
    }

    public static boolean isShowAppUpdateNum(Context context) {
        return getBoolean(context, KEY_SHOW_APP_UPDATE_NUM, true);
    }

    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
