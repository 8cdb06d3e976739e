package com.garnorio.common;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the APK files handed to the system installer in this process.
 */
public class ApkPathHelper {

    private static ApkPathHelper instance;

    private final Set<String> installingPaths = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized ApkPathHelper getInstance() {
        if (instance == null) {
            instance = new ApkPathHelper();
        }
        return instance;
    }

    public void addInstallingPath(String apkPath) {
        if (apkPath != null) {
            installingPaths.add(apkPath);
        }
    }
}
