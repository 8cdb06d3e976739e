package com.garnorio.market.app.clear;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.garnorio.market.MarketApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * File scan of the shared storage: installation packages (.apk, checked) and big files (from
 * BIG_FILE_SIZE up, not checked). The result holds one group item per kind that found anything,
 * the found files as its children.
 */
public class ApkScanTask extends ScanTask {

    private static final long BIG_FILE_SIZE = 50L * 1024 * 1024;
    private static final int MAX_DEPTH = 6;

    private final ArrayList<ClearItem> apks = new ArrayList<>();
    private final ArrayList<ClearItem> bigFiles = new ArrayList<>();

    public ApkScanTask(ScanListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        prepareScan();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            scan(Environment.getExternalStorageDirectory(), 0);
        }
        ArrayList<ClearItem> result = new ArrayList<>();
        addGroup(result, apks);
        addGroup(result, bigFiles);
        publishResult(result);
        return null;
    }

    private static void addGroup(ArrayList<ClearItem> result, ArrayList<ClearItem> children) {
        if (children.isEmpty()) {
            return;
        }
        ClearItem group = new ClearItem();
        group.isGroup = true;
        group.children = children;
        for (ClearItem child : children) {
            group.size += child.size;
        }
        result.add(group);
    }

    private void scan(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (isCancelled()) {
                return;
            }
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    scan(file, depth + 1);
                }
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                ClearItem item = fileItem(file);
                describeApk(item);
                item.checked = true;
                apks.add(item);
                publishItem(item);
            } else if (file.length() >= BIG_FILE_SIZE) {
                ClearItem item = fileItem(file);
                bigFiles.add(item);
                publishItem(item);
            }
        }
    }

    private static ClearItem fileItem(File file) {
        ClearItem item = new ClearItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        return item;
    }

    /** Label, version and icon of the package inside the file, when it can be read. */
    private static void describeApk(ClearItem item) {
        PackageManager pm = MarketApplication.mApplication.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(item.path, 0);
        if (info == null || info.applicationInfo == null) {
            return;
        }
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = item.path;
        app.publicSourceDir = item.path;
        item.packageName = info.packageName;
        item.name = pm.getApplicationLabel(app).toString();
        item.description = info.versionName;
        item.icon = app.loadIcon(pm);
    }
}
