package com.garnorio.market.app.appbonus;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.garnorio.common.LogUtils;
import com.garnorio.market.BaseApplication;
import com.garnorio.market.bean.game.bonus.GameBonusBean;
import com.garnorio.market.observer.ListenerManager;
import com.garnorio.market.utils.PackageInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 体验赚钱任务的监测：任务列表加载的任务按包名登记；用户打开任务应用后开始计时，
 * 回到本应用时（checkInstalledApps）用系统使用情况统计该应用计时以来的前台时长，
 * 够 {@link #REQUIRED_USE_MILLIS} 即任务完成（状态 success，通知列表）；用户点“领取”时通知列表去领奖
 */
public class AppTaskMonitor extends ListenerManager<AppTaskMonitor.AppTaskListener> {

    /**
     * 完成体验任务需要的前台使用时长
     */
    private static final long REQUIRED_USE_MILLIS = 3 * 60 * 1000L;

    private static final AppTaskMonitor INSTANCE = new AppTaskMonitor();

    private final Map<String, GameBonusBean> tasks = new HashMap<>();

    public static AppTaskMonitor getInstance() {
        return INSTANCE;
    }

    public static void logTask(String tag, String message) {
        LogUtils.log("AppTaskMonitor", tag, message);
    }

    public synchronized void addTasks(java.util.List<GameBonusBean> list) {
        if (list == null) {
            return;
        }
        for (GameBonusBean bean : list) {
            if (bean != null && bean.pkg != null) {
                tasks.put(bean.pkg, bean);
            }
        }
    }

    public synchronized boolean hasTask(String packageName) {
        return tasks.containsKey(packageName);
    }

    /**
     * 用户从任务列表打开已安装的任务应用：开始计时
     */
    public void obtainTask(Context context, GameBonusBean bean) {
        AppBonusManager.getInstance().startTask(bean.pkg);
        if (!"success".equals(bean.status) && !"awarded".equals(bean.status)) {
            bean.status = "progressing";
        }
        logTask("obtainTask", "开始体验" + bean.name + "; 任务ID: " + bean.taskId);
    }

    /**
     * 任务已完成，请列表领取奖励
     */
    public void notifyTaskUpdate(final GameBonusBean bean) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AppTaskListener listener : getListeners()) {
                    listener.obtainBonus(bean);
                }
            }
        });
    }

    /**
     * 检查已开始计时的任务应用，体验时长够的标为完成并通知列表
     */
    public static void checkInstalledApps() {
        Context context = BaseApplication.getInstance();
        if (context == null || !isUsageAccessGranted(context)) {
            return;
        }
        AppBonusManager manager = AppBonusManager.getInstance();
        for (String pkg : manager.getStartedPackages()) {
            if (!PackageInfoUtils.getInstance().isInstalled(pkg)) {
                continue;
            }
            long used = getForegroundTime(context, pkg, manager.getStartTime(pkg));
            if (used >= REQUIRED_USE_MILLIS && INSTANCE.hasTask(pkg)) {
                manager.finishTask(pkg);
                INSTANCE.onTaskFinished(pkg);
            }
        }
    }

    private void onTaskFinished(String pkg) {
        final GameBonusBean bean;
        synchronized (this) {
            bean = tasks.get(pkg);
        }
        logTask("onTaskFinished", "体验完成" + pkg);
        if (bean == null) {
            return;
        }
        bean.status = "success";
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (AppTaskListener listener : getListeners()) {
                    listener.markBonusClaimable(bean);
                }
            }
        });
    }

    private static long getForegroundTime(Context context, String pkg, long since) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || since <= 0) {
            return 0;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return 0;
        }
        Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(since, System.currentTimeMillis());
        UsageStats usage = stats == null ? null : stats.get(pkg);
        return usage == null ? 0 : usage.getTotalTimeInForeground();
    }

    /**
     * 是否已授予“有权查看使用情况的应用”
     */
    public static boolean isUsageAccessGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public interface AppTaskListener {
        /**
         * 任务体验完成，可以领取
         */
        void markBonusClaimable(GameBonusBean bonus);

        /**
         * 领取奖励
         */
        void obtainBonus(GameBonusBean bonus);
    }
}
