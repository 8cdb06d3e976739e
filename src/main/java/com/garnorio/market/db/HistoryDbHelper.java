package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

/**
 * 浏览历史（看过的游戏），新的在前
 */
public class HistoryDbHelper {

    public static Cursor queryHistory(ContentResolver resolver) {
        return resolver.query(DBProvider.HISTORY_URI, null, null, null, "time DESC");
    }

    /**
     * 记下看过的游戏：同一游戏只留最新一条
     */
    public static void addHistory(Context context, EntitySimpleAppInfoBean app) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(DBProvider.HISTORY_URI, "app_id = ?", new String[]{String.valueOf(app.appId)});
        ContentValues values = new ContentValues();
        values.put("app_id", String.valueOf(app.appId));
        values.put("title", app.title);
        values.put("icon", app.icon);
        values.put("pkg", app.pkg);
        values.put("version_id", app.versionId);
        values.put("time", System.currentTimeMillis());
        resolver.insert(DBProvider.HISTORY_URI, values);
    }

    public static void clearHistory(Context context) {
        context.getContentResolver().delete(DBProvider.HISTORY_URI, null, null);
    }
}
