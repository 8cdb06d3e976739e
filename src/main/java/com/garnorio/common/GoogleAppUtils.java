package com.garnorio.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Recognises the packages of the Google framework (services, store, account login).
 */
public class GoogleAppUtils {

    private static final Set<String> FRAMEWORK_PACKAGES = new HashSet<String>(Arrays.asList(
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.google.android.gsf.login",
            "com.android.vending",
            "com.google.android.syncadapters.contacts",
            "com.google.android.syncadapters.calendar",
            "com.google.android.backuptransport",
            "com.google.android.feedback",
            "com.google.android.partnersetup"));

    public static boolean isGoogleApp(String packageName) {
        return packageName != null && FRAMEWORK_PACKAGES.contains(packageName);
    }
}
