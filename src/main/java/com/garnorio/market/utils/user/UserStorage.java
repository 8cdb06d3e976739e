package com.garnorio.market.utils.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录数据的持久化（SharedPreferences "user_storage"）：令牌、用户信息JSON、登录用户的id、权限。
 * 退出登录时全部清除
 */
public class UserStorage {

    private static final String PREFS = "user_storage";
    private static final String KEY_TOKEN = "auth_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_PERMISSION_PREFIX = "permission_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAuthToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void setAuthToken(Context context, String authToken) {
        prefs(context).edit().putString(KEY_TOKEN, authToken).apply();
    }

    /**
     * 登录用户的id：登录时保存，未登录为空
     */
    public static String getLoginUserId(Context context) {
        return prefs(context).getString(KEY_DEVICE_ID, "");
    }

    public static void setLoginUserId(Context context, String loginUserId) {
        prefs(context).edit().putString(KEY_DEVICE_ID, loginUserId).apply();
    }

    public static String readUserInfo(Context context) {
        return prefs(context).getString(KEY_USER_INFO, "");
    }

    public static void writeUserInfo(Context context, String userInfo) {
        prefs(context).edit().putString(KEY_USER_INFO, userInfo).apply();
    }

    /**
     * 当前用户是否有某项权限（登录数据里保存的权限）
     */
    public static boolean hasPermission(Context context, String permissionName) {
        return prefs(context).getBoolean(KEY_PERMISSION_PREFIX + permissionName, false);
    }

    /**
     * 清除登录数据（含登录用户的id）
     */
    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
