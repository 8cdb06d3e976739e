package com.garnorio.market.network.request.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.market.network.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下发的客户端配置（开关、客服联系方式、上传大小上限等）。取值来自上次存下的配置；
 * 每个进程第一次取值时在后台向服务器刷新一次（"v3.config.info"），刷新结果供之后的取值使用
 */
public class ServerConfigUtils {

    private static final String PREFS = "app_config";
    private static final String KEY_CONFIG = "config";

    private static JSONObject config;
    private static boolean refreshed;

    public static synchronized JSONObject getConfig(Context context) {
        Context app = context.getApplicationContext();
        if (config == null) {
            try {
                config = new JSONObject(prefs(app).getString(KEY_CONFIG, "{}"));
            } catch (JSONException e) {
                config = new JSONObject();
            }
        }
        if (!refreshed) {
            refreshed = true;
            new ConfigRequest(app).execute();
        }
        return config;
    }

    private static synchronized void saveConfig(Context context, JSONObject result) {
        config = result;
        prefs(context).edit().putString(KEY_CONFIG, result.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 是否显示“变态游戏”（BT 游戏）入口 */
    public static boolean isBtGameEnabled(Context context) {
        return getConfig(context).optBoolean("btGameEnabled", true);
    }

    public static boolean isSplashAdDisabled(Context context) {
        return getConfig(context).optBoolean("splashAdDisabled", false);
    }

    public static boolean isMultiSourceEnabled(Context context) {
        return getConfig(context).optBoolean("multiSourceEnabled", false);
    }

    /** 精简模式：个人中心只留基本项 */
    public static boolean isSimpleMode(Context context) {
        return getConfig(context).optBoolean("simpleMode", false);
    }

    public static boolean shouldHideContent(Context context) {
        return getConfig(context).optBoolean("hideContent", false);
    }

    public static boolean isAwardPointEnabled(Context context) {
        return getConfig(context).optBoolean("awardPointEnabled", false);
    }

    /** 游戏详情点下载时的提示语，空为不提示 */
    public static String getDownloadNotice(Context context) {
        return getConfig(context).optString("downloadNotice");
    }

    /** 游戏不能下载时的说明 */
    public static String getDownloadTip(Context context) {
        return getConfig(context).optString("downloadTip");
    }

    /** BT 返利页“已到账”提示里的说明 */
    public static String getBtRebateNotice(Context context) {
        return getConfig(context).optString("btRebateNotice");
    }

    public static String getDailyAnswerImageUrl(Context context) {
        return getConfig(context).optString("dailyAnswerImageUrl");
    }

    /** 发现页网络工具一栏的文字，空时不显示该栏 */
    public static String getNetworkState(Context context) {
        return getConfig(context).optString("networkState");
    }

    public static String getQq(Context context) {
        return getConfig(context).optString("qq");
    }

    public static String getContact(Context context) {
        return getConfig(context).optString("contact");
    }

    public static String getBtContact(Context context) {
        return getConfig(context).optString("btContact");
    }

    public static String getBtQQInfo(Context context) {
        return getConfig(context).optString("btQQInfo");
    }

    public static String getGfQQInfo(Context context) {
        return getConfig(context).optString("gfQQInfo");
    }

    public static String getContactEmail(Context context) {
        return getConfig(context).optString("contactEmail");
    }

    /** 发帖图片的大小上限（字节），默认 10M */
    public static long getMaxImageSize(Context context) {
        return getConfig(context).optLong("maxImageSize", 10L * 1024 * 1024);
    }

    /** 发帖视频的大小上限（字节），默认 200M */
    public static long getMaxVideoSize(Context context) {
        return getConfig(context).optLong("maxVideoSize", 200L * 1024 * 1024);
    }

    private static class ConfigRequest extends BaseRequest<JSONObject> {

        ConfigRequest(Context context) {
            super(context);
        }

        @Override
        protected JSONObject parseResult(Object result) throws Exception {
            JSONObject object = super.parseResult(result);
            if (object != null) {
                saveConfig(context, object);
            }
            return object;
        }

        @Override
        protected String getMethod() {
            return "v3.config.info";
        }
    }
}
