package com.garnorio.market.utils.praise;

import android.content.Context;

/**
 * 本机点过赞的帖子（SharedPreferences "subject_praise"，按 id_设备id 记录）
 */
public class SubjectPraiseStorage {

    private static final String PREFS = "subject_praise";

    public static boolean isPraised(Context context, String targetId, String userId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(targetId + "_" + userId, false);
    }

    public static void savePraised(Context context, String targetId, String userId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(targetId + "_" + userId, true).apply();
    }
}
