package com.garnorio.market.utils.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户忽略更新的应用：包名记在 SharedPreferences "update_ignore"
 */
public class UserIgnoreUtils {

    private static final String PREFS = "update_ignore";
    private static final String KEY = "packages";

    public static synchronized void addIgnoredApp(Context context, String packageName) {
        Set<String> packages = read(context);
        if (packages.add(packageName)) {
            write(context, packages);
        }
    }

    public static synchronized void removeIgnore(Context context, String packageName) {
        Set<String> packages = read(context);
        if (packages.remove(packageName)) {
            write(context, packages);
        }
    }

    public static synchronized boolean isUpdateIgnored(Context context, String packageName) {
        return packageName != null && read(context).contains(packageName);
    }

    private static Set<String> read(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new HashSet<>(preferences.getStringSet(KEY, new HashSet<String>()));
    }

    private static void write(Context context, Set<String> packages) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY, packages).apply();
    }
}
