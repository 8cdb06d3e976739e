package com.garnorio.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Recognises the four packages of the Google framework the app installs: services framework,
 * account login, play services and the store.
 */
public class GoogleAppUtils {

    private static final Set<String> FRAMEWORK_PACKAGES = new HashSet<String>(Arrays.asList(
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.google.android.gsf.login",
            "com.android.vending"));

    public static boolean isGoogleApp(String packageName) {
        return packageName != null && FRAMEWORK_PACKAGES.contains(packageName);
    }
}
