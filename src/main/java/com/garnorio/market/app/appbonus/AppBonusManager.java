package com.garnorio.market.app.appbonus;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.market.BaseApplication;

/**
 * 体验赚钱任务的记录：每个任务应用开始体验的时间（包名 → 毫秒），保存在 SharedPreferences "app_bonus_task"。
 * 任务应用下载安装完成或从任务列表打开时开始计时，完成后由AppTaskMonitor清除
 */
public class AppBonusManager {

    private static AppBonusManager instance;

    private final SharedPreferences prefs;

    private AppBonusManager(Context context) {
        prefs = context.getSharedPreferences("app_bonus_task", Context.MODE_PRIVATE);
    }

    /**
     * 应用启动时调用
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new AppBonusManager(BaseApplication.getInstance());
        }
    }

    public static AppBonusManager getInstance() {
        init();
        return instance;
    }

    /**
     * 任务应用安装完成：该应用是已加载的任务时开始计时
     */
    public void onAppInstalled(String packageName) {
        if (AppTaskMonitor.getInstance().hasTask(packageName)) {
            startTask(packageName);
        }
    }

    /**
     * 开始计时，已开始的保持原时间
     */
    public void startTask(String packageName) {
        if (!prefs.contains(packageName)) {
            prefs.edit().putLong(packageName, System.currentTimeMillis()).apply();
        }
    }

    /**
     * @return 开始时间，未开始为0
     */
    public long getStartTime(String packageName) {
        return prefs.getLong(packageName, 0L);
    }

    public java.util.Set<String> getStartedPackages() {
        return new java.util.HashSet<>(prefs.getAll().keySet());
    }

    public void finishTask(String packageName) {
        prefs.edit().remove(packageName).apply();
    }
}
