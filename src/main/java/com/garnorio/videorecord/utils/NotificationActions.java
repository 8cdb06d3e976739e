package com.garnorio.videorecord.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.videorecord.helper.IntentHelper;
import com.garnorio.videorecord.services.DesktopService;

/**
 * 录屏设置：录制方式（0 悬浮窗，1 通知栏）、清晰度（普通/清晰/高清），
 * 录屏文件名 "名字_录制方式.mp4" 的解析，以及通知栏工具各按钮的PendingIntent
 * （交给DesktopService的 "notice_flag"：30 开始/停止录制，40 截图，60 我的视频）
 */
public class NotificationActions {

    private static final String PREFS = "video_record";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getRecordType(Context context) {
        return prefs(context).getInt("record_type", 0);
    }

    public static void setRecordType(Context context, int type) {
        prefs(context).edit().putInt("record_type", type).apply();
    }

    public static boolean isFloatingMode(Context context) {
        return getRecordType(context) == 0;
    }

    public static String getDefinition(Context context) {
        return prefs(context).getString("definition", "清晰");
    }

    public static void setDefinition(Context context, String definition) {
        prefs(context).edit().putString("definition", definition).apply();
    }

    /**
     * 截图由运行中的悬浮窗工具发起时（工具自己显示结果），不再提示授权成功
     */
    public static boolean isAutoScreenshot(Context context) {
        return isFloatingMode(context) && DesktopService.isRunning(context);
    }

    /**
     * 拆分录屏文件名（可带.mp4）："20240101120000_0" → {"20240101120000", "悬浮窗"}；无法拆分时为null
     */
    public static String[] parseVideoName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String name = fileName.endsWith(".mp4") ? fileName.substring(0, fileName.length() - 4) : fileName;
        int index = name.lastIndexOf('_');
        if (index <= 0) {
            return null;
        }
        String type = name.substring(index + 1);
        String typeName = "0".equals(type) ? "悬浮窗" : "1".equals(type) ? "通知栏" : type;
        return new String[]{name.substring(0, index), typeName};
    }

    public static PendingIntent getReturnIntent(Context context) {
        return PendingIntent.getActivity(context, 0, IntentHelper.getContentIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent getRecordIntent(Context context) {
        return getFlagIntent(context, 30);
    }

    public static PendingIntent getPicIntent(Context context) {
        return getFlagIntent(context, 40);
    }

    public static PendingIntent getMyVideoIntent(Context context) {
        return getFlagIntent(context, 60);
    }

    private static PendingIntent getFlagIntent(Context context, int flag) {
        Intent intent = new Intent(context, DesktopService.class);
        intent.putExtra("notice_flag", flag);
        return PendingIntent.getService(context, flag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
