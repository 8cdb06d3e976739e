package com.garnorio.market.utils.startactivity;


import android.content.Context;
import android.content.Intent;
import com.garnorio.market.app.settings.AppNoticeAutoInstallActivity;
import com.garnorio.market.app.settings.FeedbackActivity;
import com.garnorio.market.app.settings.HelperActivity;
import com.garnorio.market.app.settings.SettingsActivity;
import com.garnorio.market.app.settings.WifiDownNoticeActivity;

/**
 * 有关设置模块的跳转在此类实现
 */
public class SettingsModuleUtils extends ModuleUtils {

    public static void startAppNoticeAutoInstallActivity(Context context) {
        startActivity(context, AppNoticeAutoInstallActivity.class);
    }

    public static void startFeedbackActivity(Context context) {
        startActivity(context, FeedbackActivity.class);
    }

    public static void startSettingsActivity(Context context) {
        startActivity(context, SettingsActivity.class);
    }

    /**
     * 工具箱（助手工具）
     */
    public static void startToolsActivity(Context context) {
        startActivity(context, HelperActivity.class);
    }

    /**
     * 非WiFi网络下载提示页：带上下载所需的全部参数，用户继续时由提示页发起下载
     */
    public static void startNoWifiDownNoticeActivity(Context context, String apkName, String packageName, String realPackageName,
                                                     String url, String iconUrl, String savePath, String from, long size,
                                                     String eventId, int position) {
        Intent intent = new Intent(context, WifiDownNoticeActivity.class);
        intent.putExtra("apk_name", apkName);
        intent.putExtra("pkg_name", packageName);
        intent.putExtra("real_pkg_name", realPackageName);
        intent.putExtra("url", url);
        intent.putExtra("icon_url", iconUrl);
        intent.putExtra("save_path", savePath);
        intent.putExtra("from", from);
        intent.putExtra("size", size);
        intent.putExtra("event_id", eventId);
        intent.putExtra("position", position);
        startActivity(context, intent);
    }
}
