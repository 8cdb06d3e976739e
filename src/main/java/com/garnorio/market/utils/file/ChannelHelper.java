package com.garnorio.market.utils.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 渠道号：manifest 的 meta-data "channel"，没有时为 "default"
 */
public class ChannelHelper {

    private static ChannelHelper instance;

    private final String channelCode;

    public static synchronized ChannelHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelHelper(context.getApplicationContext());
        }
        return instance;
    }

    private ChannelHelper(Context context) {
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("channel") != null) {
                channel = String.valueOf(metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channelCode = TextUtils.isEmpty(channel) ? "default" : channel;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
