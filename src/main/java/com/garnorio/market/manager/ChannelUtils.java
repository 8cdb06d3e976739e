package com.garnorio.market.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.common.AppConfig;
import com.garnorio.market.utils.file.ChannelHelper;

/**
 * 渠道相关判断：是否百度渠道包；本版本是否已上报过应用信息（每个版本只上报一次）
 */
public class ChannelUtils {

    public static boolean isBaiduChannel(Context context) {
        String channel = ChannelHelper.getInstance(context).getChannelCode();
        return channel != null && channel.toLowerCase().contains("baidu");
    }

    /**
     * 本版本是否已上报过应用信息；返回false时即记为已上报（调用方随即上报）
     */
    public static boolean hasReportedAppInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("channel_utils", Context.MODE_PRIVATE);
        int versionCode = AppConfig.getInstance().getVersionCode(context);
        if (prefs.getInt("reported_version", -1) == versionCode) {
            return true;
        }
        prefs.edit().putInt("reported_version", versionCode).apply();
        return false;
    }
}
