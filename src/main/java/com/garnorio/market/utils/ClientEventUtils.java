package com.garnorio.market.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garnorio.market.utils.file.ChannelHelper;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页请求带的客户端信息（请求头 X-Client-Event）：登录用户的id（字段 device_id）、版本、渠道、系统
 */
public class ClientEventUtils {

    public static String getEventHeader(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", UserSessionManager.getInstance().getLoginUserId());
            json.put("channel", ChannelHelper.getInstance(context).getChannelCode());
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("model", Build.MODEL);
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("version_name", info.versionName);
                json.put("version_code", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
