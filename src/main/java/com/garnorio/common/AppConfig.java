package com.garnorio.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device and build facts the app reports (comments, feedback, update checks). The fields are
 * public and writable: DebugActivity lowers versionCode to force an update check and restores it
 * from the package afterwards, so nothing here is persisted.
 */
public class AppConfig {

    private static AppConfig instance;

    public int sdkVersion = Build.VERSION.SDK_INT;
    public String androidVersion = Build.VERSION.RELEASE;
    public String osVersion = "Android " + Build.VERSION.RELEASE;
    public String modelName = Build.MODEL;
    public String brand = Build.BRAND;
    /** Android id of the device; empty until {@link ContextInitializer#init} ran. */
    public String deviceNo = "";
    /** The installed version code; 0 until a context was seen. */
    public int versionCode;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceNo = androidId == null ? "" : androidId;
        versionCode = getVersionCode(context);
    }

    /** The version code of this app's installed package (0 if the package manager has none). */
    public int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The display name of a channel code: the string resource "channel_&lt;code&gt;" when the
     * app defines one, else the code itself.
     */
    public String getChannelName(String channelCode) {
        Context context = ContextInitializer.getContext();
        if (context == null || TextUtils.isEmpty(channelCode)) {
            return channelCode;
        }
        int id = context.getResources().getIdentifier("channel_" + channelCode.toLowerCase(),
                "string", context.getPackageName());
        return id == 0 ? channelCode : context.getString(id);
    }
}
