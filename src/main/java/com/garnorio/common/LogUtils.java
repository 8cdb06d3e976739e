package com.garnorio.common;

import android.util.Log;

/**
 * Debug logging that costs nothing when {@link #debug} is off. All values of one call are joined
 * with spaces into one line under the "garnorio" tag.
 */
public class LogUtils {

    private static final String TAG = "garnorio";

    /** Set by the application at start; nothing is written while false. */
    public static boolean debug = false;

    public static void log(Object... values) {
        if (!debug || values == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.valueOf(value));
        }
        Log.d(TAG, builder.toString());
    }
}
