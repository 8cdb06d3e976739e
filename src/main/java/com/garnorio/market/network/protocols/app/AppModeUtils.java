package com.garnorio.market.network.protocols.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用运行模式：清单 meta-data "app_mode" 为 "video_record" 时只作录屏工具运行（不显示市场各页）
 */
public class AppModeUtils {

    public static final String MODE_VIDEO_RECORD = "video_record";

    public static boolean isVideoRecordMode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null && MODE_VIDEO_RECORD.equals(info.metaData.getString("app_mode"));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
