package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 搜索历史：按类型（"game" 等）保存关键字，同一关键字只留最新一次
 */
public class SearchHistoryDbUtils {

    /** 每类最多保留的条数 */
    private static final int MAX_COUNT = 20;

    public static Cursor queryHistory(ContentResolver resolver, String type) {
        return resolver.query(DBProvider.SEARCH_HISTORY_URI, null, "type = ?", new String[]{type}, "time DESC LIMIT " + MAX_COUNT);
    }

    public static void insertHistory(ContentResolver resolver, String keyword, String type) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        resolver.delete(DBProvider.SEARCH_HISTORY_URI, "content = ? AND type = ?", new String[]{keyword, type});
        ContentValues values = new ContentValues();
        values.put("content", keyword);
        values.put("type", type);
        values.put("time", System.currentTimeMillis());
        resolver.insert(DBProvider.SEARCH_HISTORY_URI, values);
    }

    public static void deleteHistory(ContentResolver resolver, String keyword) {
        resolver.delete(DBProvider.SEARCH_HISTORY_URI, "content = ?", new String[]{keyword});
    }

    public static void clearHistory(ContentResolver resolver) {
        resolver.delete(DBProvider.SEARCH_HISTORY_URI, null, null);
    }
}
