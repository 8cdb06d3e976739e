package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

/**
 * 视频上传任务和它的分片记录：任务的阶段、进度；分片是否已传过（按文件、位置、大小、md5 查）
 */
public class UploadTaskDao {

    public static void updateTask(ContentResolver resolver, ContentValues values, int taskId) {
        resolver.update(DBProvider.TASK_URI, values, "_id = ?", new String[]{String.valueOf(taskId)});
    }

    public static void deleteTask(ContentResolver resolver, int taskId) {
        resolver.delete(DBProvider.TASK_URI, "_id = ?", new String[]{String.valueOf(taskId)});
    }

    /**
     * 这个分片是否已经上传过
     */
    public static boolean querySlice(ContentResolver resolver, String path, long offset, int size, String md5) {
        Cursor cursor = resolver.query(DBProvider.SLICE_URI, new String[]{"uploaded"},
                "path = ? AND offset = ? AND size = ? AND md5 = ?",
                new String[]{path, String.valueOf(offset), String.valueOf(size), md5}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }
}
