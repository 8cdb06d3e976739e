package com.garnorio.market.utils.settings;

import android.content.Context;

/**
 * 下载前的提示是否还要显示（SharedPreferences "download_notice"，默认显示）：加速版、破解版、加速版版本不同
 */
public class DownloadNoticeSettings {

    private static boolean get(Context context, String key) {
        return context.getSharedPreferences("download_notice", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static boolean isSpeedNoticeEnabled(Context context) {
        return get(context, "speed_notice");
    }

    public static boolean isCrackNoticeEnabled(Context context) {
        return get(context, "crack_notice");
    }

    public static boolean isSpeedVersionNoticeEnabled(Context context) {
        return get(context, "speed_version_notice");
    }
}
