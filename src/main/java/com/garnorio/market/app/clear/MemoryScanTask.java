package com.garnorio.market.app.clear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.garnorio.market.MarketApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory scan: the other apps running now, each with the memory it holds (PSS). They are checked
 * for cleaning, which stops their background processes.
 */
public class MemoryScanTask extends ScanTask {

    public MemoryScanTask(ScanListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        prepareScan();
        ArrayList<ClearItem> result = new ArrayList<>();
        Context context = MarketApplication.mApplication;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (isCancelled()) {
                    break;
                }
                if (process.pkgList == null || process.pkgList.length == 0) {
                    continue;
                }
                String pkg = process.pkgList[0];
                if (context.getPackageName().equals(pkg)) {
                    continue;
                }
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    ClearItem item = new ClearItem();
                    item.packageName = pkg;
                    item.name = pm.getApplicationLabel(info).toString();
                    item.icon = info.loadIcon(pm);
                    Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                    item.size = memory != null && memory.length > 0 ? memory[0].getTotalPss() * 1024L : 0;
                    item.checked = true;
                    result.add(item);
                    publishItem(item);
                } catch (PackageManager.NameNotFoundException e) {
                    // process without an installed package: skipped
                }
            }
        }
        publishResult(result);
        return null;
    }
}
