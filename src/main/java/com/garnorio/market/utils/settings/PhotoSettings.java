package com.garnorio.market.utils.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 帖子图片操作的提示只显示一次（SharedPreferences "photo_settings"）
 */
public class PhotoSettings {

    /**
     * 第一次调用返回true，之后返回false
     */
    public static boolean shouldShowPhotoTip(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("photo_settings", Context.MODE_PRIVATE);
        if (prefs.getBoolean("photo_tip_shown", false)) {
            return false;
        }
        prefs.edit().putBoolean("photo_tip_shown", true).apply();
        return true;
    }
}
