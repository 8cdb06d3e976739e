package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garnorio.market.observer.user.MessageNoticeObserver;
import com.garnorio.market.utils.push.PushMessageBean;
import com.garnorio.market.utils.user.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息表：按设备保存，分三类（0 系统消息，1 游戏评论回复，2 论坛回复），记录已读
 */
public class PushMessageDbUtils {

    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_FORUM = 2;

    /**
     * 消息的分类
     */
    public static int getType(String action) {
        if ("action_reply_subject".equals(action) || "action_reply_user".equals(action)) {
            return TYPE_FORUM;
        }
        if ("reply_game_comment".equals(action) || "action_app_reply_del".equals(action)) {
            return TYPE_COMMENT;
        }
        return TYPE_SYSTEM;
    }

    /**
     * 保存一条收到的推送（未读），属于当前设备
     */
    public static void save(Context context, PushMessageBean bean) {
        ContentValues values = new ContentValues();
        values.put("device_id", UserSessionManager.getInstance().getLoginUserId());
        values.put("type", getType(bean.action));
        values.put("action", bean.action);
        values.put("title", bean.title);
        values.put("content", bean.content);
        values.put("content_msg", bean.contentMsg);
        values.put("icon", bean.icon);
        values.put("name", bean.name);
        values.put("target", bean.target);
        values.put("target_name", bean.targetName);
        values.put("data", bean.data);
        values.put("page_data", bean.pageData);
        values.put("read", 0);
        values.put("time", System.currentTimeMillis());
        context.getContentResolver().insert(DBProvider.CONTENT_URI, values);
        MessageNoticeObserver.getInstance().notifyChanged();
    }

    /**
     * 某设备的全部消息，新的在前
     */
    public static Cursor queryMessages(ContentResolver resolver, String userId) {
        return resolver.query(DBProvider.CONTENT_URI, null, "device_id = ?", new String[]{String.valueOf(userId)}, "_id DESC");
    }

    public static PushMessageBean readMessage(Cursor cursor) {
        PushMessageBean bean = new PushMessageBean();
        bean.id = DBProvider.getInt(cursor, "_id");
        bean.action = DBProvider.getString(cursor, "action");
        bean.title = DBProvider.getString(cursor, "title");
        bean.content = DBProvider.getString(cursor, "content");
        bean.contentMsg = DBProvider.getString(cursor, "content_msg");
        bean.icon = DBProvider.getString(cursor, "icon");
        bean.name = DBProvider.getString(cursor, "name");
        bean.target = DBProvider.getString(cursor, "target");
        bean.targetName = DBProvider.getString(cursor, "target_name");
        bean.data = DBProvider.getString(cursor, "data");
        bean.pageData = DBProvider.getString(cursor, "page_data");
        return bean;
    }

    /**
     * 某设备的消息全部标为已读
     */
    public static void clearUnread(ContentResolver resolver, String userId) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        resolver.update(DBProvider.CONTENT_URI, values, "device_id = ? AND read = ?", new String[]{String.valueOf(userId), "0"});
        MessageNoticeObserver.getInstance().notifyChanged();
    }

    /**
     * 某类消息全部标为已读
     */
    public static void markTypeRead(Context context, int type) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        context.getContentResolver().update(DBProvider.CONTENT_URI, values, "type = ? AND read = ?",
                new String[]{String.valueOf(type), "0"});
        MessageNoticeObserver.getInstance().notifyChanged();
    }

    /**
     * 某设备各类未读消息的数量（三类都有，没有未读为0）
     */
    public static Map<Integer, Integer> countUnreadByType(Context context, String userId) {
        Map<Integer, Integer> counts = new HashMap<>();
        counts.put(TYPE_SYSTEM, 0);
        counts.put(TYPE_COMMENT, 0);
        counts.put(TYPE_FORUM, 0);
        Cursor cursor = context.getContentResolver().query(DBProvider.CONTENT_URI, new String[]{"type"},
                "device_id = ? AND read = ?", new String[]{String.valueOf(userId), "0"}, null);
        if (cursor == null) {
            return counts;
        }
        try {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(0);
                Integer count = counts.get(type);
                counts.put(type, count == null ? 1 : count + 1);
            }
        } finally {
            cursor.close();
        }
        return counts;
    }
}
