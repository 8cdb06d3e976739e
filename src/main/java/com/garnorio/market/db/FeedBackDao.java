package com.garnorio.market.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garnorio.market.bean.settings.FeedBackBean;

import java.util.List;

/**
 * 意见反馈对话的本地缓存：msg_id 为服务器消息id（本地未发出的为按时间生成的id），parent_id 为排序键（-2 表示发送失败）
 */
public class FeedBackDao {

    /** 每次从缓存读出的条数 */
    private static final int PAGE_SIZE = 10;

    private static ContentValues toValues(FeedBackBean bean) {
        ContentValues values = new ContentValues();
        values.put("msg_id", bean.msgId);
        values.put("time", bean.time);
        values.put("parent_id", bean.sortKey);
        values.put("type", bean.type);
        values.put("content", bean.content);
        values.put("version", bean.version);
        return values;
    }

    /**
     * 保存一条；服务器消息（msg_id 大于0）已存在时替换
     */
    public static void insert(Context context, FeedBackBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.msgId > 0) {
            deleteMessage(context, bean.msgId);
        }
        context.getContentResolver().insert(DBProvider.FEEDBACK_URI, toValues(bean));
    }

    public static void insertAll(Context context, List<FeedBackBean> beans) {
        if (beans == null) {
            return;
        }
        for (FeedBackBean bean : beans) {
            insert(context, bean);
        }
    }

    /**
     * 按服务器消息id删除
     */
    public static void deleteMessage(Context context, long msgId) {
        context.getContentResolver().delete(DBProvider.FEEDBACK_URI, "msg_id = ?", new String[]{String.valueOf(msgId)});
    }

    public static void updateMessage(Context context, FeedBackBean bean, long msgId) {
        context.getContentResolver().update(DBProvider.FEEDBACK_URI, toValues(bean), "msg_id = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * 缓存中最大的服务器消息id（不含本地未发出的消息）；缓存为空时返回defaultId
     */
    public static int getLastMessageId(Context context, int defaultId) {
        Cursor cursor = context.getContentResolver().query(DBProvider.FEEDBACK_URI, new String[]{"MAX(msg_id)"}, "parent_id >= ?", new String[]{"0"}, null);
        if (cursor == null) {
            return defaultId;
        }
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return Math.max(defaultId, cursor.getInt(0));
            }
            return defaultId;
        } finally {
            cursor.close();
        }
    }

    /**
     * 从第offset条起的一页，新的在前
     */
    public static Cursor queryMessagesFrom(Context context, int offset) {
        return context.getContentResolver().query(DBProvider.FEEDBACK_URI, null, null, null,
                "time DESC LIMIT " + PAGE_SIZE + " OFFSET " + Math.max(0, offset));
    }

    public static Cursor queryAllMessages(Context context) {
        return context.getContentResolver().query(DBProvider.FEEDBACK_URI, null, null, null, "time DESC");
    }
}
