package com.garnorio.market.utils.tips;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一次性的操作提示（SharedPreferences "tips"）
 */
public class TipsUtils {

    /**
     * "长按保存图片"：第一次调用返回true，之后返回false
     */
    public static boolean shouldShowPictureSaveTip(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        if (prefs.getBoolean("picture_save_tip_shown", false)) {
            return false;
        }
        prefs.edit().putBoolean("picture_save_tip_shown", true).apply();
        return true;
    }
}
