package com.garnorio.market.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动记录（SharedPreferences "startup"）：启动次数、第一次启动时间
 */
public class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1);
        if (!prefs.contains("first_launch_time")) {
            editor.putLong("first_launch_time", System.currentTimeMillis());
        }
        editor.apply();
    }
}
