package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

/**
 * 浏览历史（看过的游戏），新的在前
 */
public class HistoryDbHelper {

    public static Cursor queryHistory(ContentResolver resolver) {
        return resolver.query(DBProvider.HISTORY_URI, null, null, null, "time DESC");
    }

    public static void clearHistory(Context context) {
        context.getContentResolver().delete(DBProvider.HISTORY_URI, null, null);
    }
}
