package com.garnorio.videorecord.helper;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.videorecord.services.DesktopService;

/**
 * 录屏工具服务的启停与通知栏工具的刷新，以及打开截图/视频列表
 */
public class CaptureUtil {

    /**
     * 开启录屏工具（悬浮窗或通知栏，由NotificationActions的模式决定）
     */
    public static void start(Context context) {
        context.startService(new Intent(context, DesktopService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DesktopService.class));
    }

    /**
     * 让运行中的工具服务按flag刷新通知栏工具（NoticeController读"notice_flag"）
     */
    public static void sendNoticeFlag(Context context, int flag) {
        if (!DesktopService.isRunning(context)) {
            return;
        }
        Intent intent = new Intent(context, DesktopService.class);
        intent.putExtra("notice_flag", flag);
        context.startService(intent);
    }

    public static void openPictures(Context context) {
        UserModuleUtils.startMyScreenshotActivity(context);
    }

    public static void openVideos(Context context) {
        UserModuleUtils.startMyVideoActivity(context);
    }
}
