package com.garnorio.market.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 本地数据库的 ContentProvider（authority "com.garnorio.market.db.provider"）。
 * 路径的第一段是表名，第二段（可选）是行的 _id；写入后通知该表的 ContentObserver
 */
public class DBProvider extends ContentProvider {

    public static final String AUTHORITY = "com.garnorio.market.db.provider";

    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /** 推送消息 */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, DbManager.TABLE_PUSH);
    /** 浏览历史 */
    public static final Uri HISTORY_URI = Uri.withAppendedPath(BASE_URI, DbManager.TABLE_HISTORY);
    /** 搜索历史 */
    public static final Uri SEARCH_HISTORY_URI = Uri.withAppendedPath(BASE_URI, DbManager.TABLE_SEARCH_HISTORY);
    /** 意见反馈 */
    public static final Uri FEEDBACK_URI = Uri.withAppendedPath(BASE_URI, DbManager.TABLE_FEEDBACK);
    /** 上传任务 */
    public static final Uri TASK_URI = Uri.withAppendedPath(BASE_URI, DbManager.TABLE_TASK);
    /** 上传分片 */
    public static final Uri SLICE_URI = Uri.withAppendedPath(BASE_URI, DbManager.TABLE_SLICE);

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        return DbManager.getInstance(getContext()).getWritableDatabase();
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (DbManager.TABLE_PUSH.equals(table) || DbManager.TABLE_HISTORY.equals(table)
                || DbManager.TABLE_SEARCH_HISTORY.equals(table) || DbManager.TABLE_FEEDBACK.equals(table)
                || DbManager.TABLE_TASK.equals(table) || DbManager.TABLE_SLICE.equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    /**
     * 路径带 _id 时把它加进条件（值作为参数）
     */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        String id = uri.getPathSegments().get(1);
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(Uri.withAppendedPath(BASE_URI, table(uri)), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db().query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Uri.withAppendedPath(BASE_URI, table(uri)));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return Uri.withAppendedPath(Uri.withAppendedPath(BASE_URI, table(uri)), String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
