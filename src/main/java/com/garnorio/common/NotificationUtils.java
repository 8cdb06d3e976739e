package com.garnorio.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission notice of the app manager screens: some systems let the user deny reading the
 * list of installed apps (a permission those systems add), which leaves the update and manage
 * lists empty. The notice leads to the app's settings page where it can be granted.
 */
public class NotificationUtils {

    /** The installed-apps permission such systems declare; absent on stock Android. */
    private static final String GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";

    /** True when this system has the installed-apps permission and the app does not hold it. */
    public static boolean shouldShowNotice() {
        Context context = ContextInitializer.getContext();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPermissionInfo(GET_INSTALLED_APPS, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return pm.checkPermission(GET_INSTALLED_APPS, context.getPackageName()) != PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's system settings page (permissions are granted there). */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
