/*
 * Scans every installed application for its cache size and reports one group item whose children
 * are the packages with nonzero cache, largest first. Each package's label and icon go into maps
 * first. On Android O and above the size is read synchronously from StorageStatsManager. Below O
 * it is requested by reflection through getPackageSizeInfo and arrives in StatsObserver callbacks.
 * Both paths add to the shared list, sum and counters, and checkAllScanned publishes the group
 * when completedCount equals totalCount. cancelClear publishes an empty list instead.
 */
package com.garnorio.market.app.clear;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.storage.StorageManager;

import com.garnorio.market.MarketApplication;
import com.yxxinglin.xzid5411.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 扫描缓存任务
 */
public class CacheClearTask extends ScanTask {
    /**
     * Label and icon keyed by package name, filled in the scan loop so StatsObserver can look them
     * up by stats.packageName.
     */
    private HashMap<String, String> packageNames;
    private HashMap<String, Drawable> packageIcons;
    /**
     * Holds only packages whose size is above 0; it becomes the children of the published group
     * item.
     */
    private ArrayList<ClearItem> cacheItems;
    private long totalCacheSize = 0L;
    /**
     * completedCount counts packages whose size result has been handled, including failed
     * callbacks; totalCount is the number of installed applications.
     */
    private int completedCount;
    private int totalCount;

    public CacheClearTask(ScanListener listener) {
        super(listener);
    }

    /**
     * On O and above, each size is read at once through StorageStatsManager. Below O, results
     * arrive later in StatsObserver. Both paths count into completedCount, and the group result is
     * published when it reaches totalCount. An exception ends the scan with an empty result, and
     * the method always returns null.
     */
    protected Void scanCache(Void... params) {
        try {
            prepareScan();
            PackageManager pm = MarketApplication.mApplication.getPackageManager();
            List<ApplicationInfo> packagesInstalled = pm.getInstalledApplications(256);
            StatsObserver statsObserver = new StatsObserver();
            completedCount = 0;
            totalCount = packagesInstalled.size();
            cacheItems = new ArrayList<ClearItem>();
            packageNames = new HashMap<String, String>();
            packageIcons = new HashMap<String, Drawable>();

            for (int i = 0; i < totalCount; i++) {
                if (isCancelled())
                    break;
                ApplicationInfo info = packagesInstalled.get(i);
                // Locked on the task because StatsObserver callbacks read these maps under the
                // same lock while the loop is still writing them.
                synchronized (this) {
                    packageNames.put(info.packageName, pm.getApplicationLabel(info).toString());
                    packageIcons.put(info.packageName, info.loadIcon(pm));
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    completedCount++;
                    ClearItem cacheItem = new ClearItem();
                    cacheItem.packageName = info.packageName;
                    cacheItem.name = packageNames.get(cacheItem.packageName);
                    cacheItem.icon = packageIcons.get(cacheItem.packageName);
                    cacheItem.size = getCacheSize(MarketApplication.mApplication, cacheItem.packageName);
                    // A zero-size item is still published on its own, but it is left out of the
                    // group list and the total.
                    if (cacheItem.size > 0) {
                        cacheItems.add(cacheItem);
                        totalCacheSize = totalCacheSize + cacheItem.size;
                    }
                    publishItem(cacheItem);
                    // On the last package this call publishes the group; for example, with 3
                    // installed apps the third pass makes completedCount 3, which equals
                    // totalCount.
                    checkAllScanned();
                } else {
                    // Nothing is counted here; completedCount rises when StatsObserver receives
                    // the result.
                    getPackageSize(info.packageName, statsObserver);
                }
            }
        } catch (Exception e) {
            // After a cancel no empty result is published here, because cancelClear has already
            // published one.
            if (!isCancelled()) {
                publishResult(new ArrayList<ClearItem>());
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static long getCacheSize(Context context, String pkgName) {
        StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        try {
            StorageStats st = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkgName, android.os.Process.myUserHandle());
            return st.getCacheBytes();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 通过反射获取缓存信息
     */
    public void getPackageSize(String packageName, IPackageStatsObserver.Stub observer) {
        try {
            PackageManager pManager = MarketApplication.mApplication.getPackageManager();
            // Looks up getPackageSizeInfo(String, IPackageStatsObserver) on the runtime
            // PackageManager class and invokes it; reflection exceptions are only printed.
            pManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(pManager, packageName, observer);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Calls scanCache with no arguments; the task's own parameters are not used.
        return scanCache();
    }

    @Override
    public void cancelClear() {
        // Once the scan is done the published result stays, and cancelling does nothing.
        if (isScanDone()) {
            return;
        }
        // Interrupts the task and then publishes an empty list, so listeners still receive a final
        // result.
        cancel(true);
        ArrayList<ClearItem> caches = new ArrayList<ClearItem>();
        publishResult(caches);
        super.cancelClear();
    }

    private void checkAllScanned() {
        if (completedCount == totalCount) {
            ClearItem cacheItem = new ClearItem();
            cacheItem.name = MarketApplication.mApplication.getString(R.string.text_user_clear_system_cache);
            cacheItem.size = totalCacheSize;
            // Sorting by ClearItem's natural order and then reversing it gives the largest caches
            // first.
            Collections.sort(cacheItems);
            Collections.reverse(cacheItems);
            cacheItem.children = cacheItems;
            cacheItem.isGroup = true;
            cacheItem.checked = false;
            ArrayList<ClearItem> cacheList = new ArrayList<>();
            cacheList.add(cacheItem);
            publishResult(cacheList);
        }
    }

    /**
     * Handles below-O size results and locks the outer task, so the counters, list and sum are not
     * changed at the same time as the scan loop.
     */
    private class StatsObserver extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
            synchronized (CacheClearTask.this) {
                completedCount++;
                // A null or failed result has already been counted above, so the total can still
                // be reached without it.
                if (stats != null && succeeded) {
                    ClearItem cacheItem = new ClearItem();
                    cacheItem.packageName = stats.packageName;
                    cacheItem.name = packageNames.get(cacheItem.packageName);
                    cacheItem.icon = packageIcons.get(cacheItem.packageName);
                    // Internal plus external cache; for example, 2048 + 1024 gives a size of 3072
                    // bytes.
                    cacheItem.size = stats.cacheSize + stats.externalCacheSize;
                    if (cacheItem.size > 0) {
                        cacheItems.add(cacheItem);
                        totalCacheSize = totalCacheSize + cacheItem.size;
                    }
                    publishItem(cacheItem);
                }
                // After a cancel, callbacks still count but never publish the group result.
                if (isCancelled()) {
                    return;
                }
                checkAllScanned();
            }
        }
    }
}
