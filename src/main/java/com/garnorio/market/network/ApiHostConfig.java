package com.garnorio.market.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 接口地址配置：当前请求地址保存在设置中（调试页可切换），未设置时取清单中的 meta-data "api_host"
 */
public class ApiHostConfig {

    private static final String PREFS_NAME = "api_host_config";
    private static final String KEY_HOST = "host";
    private static final String META_HOST = "api_host";

    private static String host;

    /**
     * 当前请求地址，如 http://127.0.0.1:8080（不以 / 结尾）
     */
    public static synchronized String getHost() {
        if (host == null) {
            Context context = NetworkManager.getInstance().getContext();
            if (context == null) {
                return "";
            }
            host = readHost(context);
        }
        return host;
    }

    /**
     * 切换请求地址并保存
     */
    public static synchronized void setHost(Context context, String newHost) {
        host = trim(newHost);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_HOST, host).commit();
    }

    private static String readHost(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_HOST, null);
        if (!TextUtils.isEmpty(saved)) {
            return trim(saved);
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString(META_HOST) != null) {
                return trim(meta.getString(META_HOST));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String trim(String value) {
        value = value == null ? "" : value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * 接口方法的完整地址
     */
    public static String getApiUrl(String method) {
        return getHost() + "/" + method;
    }

    /**
     * 文件存储的上传域名（host[:port]，不带协议）：上传走与接口相同的主机
     */
    public static String getUploadDomain() {
        return getHost().replaceFirst("^https?://", "");
    }

    private static String getWebUrl(String page) {
        return getHost() + "/web/" + page;
    }

    public static String getAboutUrl() {
        return getWebUrl("about");
    }

    public static String getAppHelperUrl() {
        return getWebUrl("app_helper");
    }

    public static String getArchiveInfoUrl() {
        return getWebUrl("archive_info");
    }

    public static String getDailyAnswerUrl() {
        return getWebUrl("daily_answer");
    }

    public static String getGameCopyrightUrl() {
        return getWebUrl("game_copyright");
    }

    public static String getInviteUrl() {
        return getWebUrl("invite");
    }

    public static String getLvExplainUrl() {
        return getWebUrl("lv_explain");
    }

    public static String getOrderNoticeUrl() {
        return getWebUrl("order_notice");
    }

    public static String getQqGroupUrl() {
        return getWebUrl("qq_group");
    }

    public static String getRegisterNoticeUrl() {
        return getWebUrl("register_notice");
    }

    public static String getToolUrl() {
        return getWebUrl("tool");
    }

    public static String getWelfareUrl() {
        return getWebUrl("welfare");
    }
}
