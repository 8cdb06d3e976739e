package com.garnorio.market.utils.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garnorio.market.BaseApplication;
import com.tendcloud.tenddata.TCAgent;

/**
 * 统计：事件交给统计SDK（TCAgent），页面进出只记日志
 */
public class StatisticsUtils {

    private static final String TAG = "StatisticsUtils";

    /**
     * 记录一个事件
     */
    public static void onEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Context context = BaseApplication.mApplication;
        if (context != null) {
            TCAgent.onEvent(context, eventId);
        } else {
            Log.i(TAG, "event " + eventId);
        }
    }

    /**
     * 记录列表中某个位置的事件，位置从1开始，作为事件名的后缀
     */
    public static void onEvent(String eventId, int position) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        onEvent(eventId + "_" + position);
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
