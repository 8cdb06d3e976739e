package com.garnorio.market.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.utils.user.UserSessionManager;

/**
 * 本地数据库 market.db：推送消息、浏览历史、搜索历史、意见反馈、上传任务和分片。
 * 其它类通过 DBProvider（ContentProvider）读写，这样界面上的 ContentObserver 能收到变化
 */
public class DbManager extends SQLiteOpenHelper {

    static final String TABLE_PUSH = "push_message";
    static final String TABLE_HISTORY = "history";
    static final String TABLE_SEARCH_HISTORY = "search_history";
    static final String TABLE_FEEDBACK = "feedback";
    static final String TABLE_TASK = "transfer_task";
    static final String TABLE_SLICE = "upload_slice";

    private static DbManager instance;

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager(BaseApplication.mApplication);
        }
        return instance;
    }

    static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context.getApplicationContext());
        }
        return instance;
    }

    private DbManager(Context context) {
        super(context, "market.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PUSH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, type INTEGER,"
                + " action TEXT, title TEXT, content TEXT, content_msg TEXT, icon TEXT, name TEXT, target TEXT,"
                + " target_name TEXT, data TEXT, page_data TEXT, read INTEGER DEFAULT 0, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, title TEXT,"
                + " icon TEXT, pkg TEXT, version_id TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT,"
                + " type TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_FEEDBACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                + " time INTEGER, parent_id INTEGER, type TEXT, content TEXT, version INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_TASK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, source_path TEXT, stage INTEGER,"
                + " progress INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SLICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, offset INTEGER,"
                + " size INTEGER, md5 TEXT, uploaded INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 本设备有未读的推送消息（消息按设备保存，见 PushMessageDbUtils）
     */
    public boolean hasMessageNotice() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_PUSH + " WHERE device_id = ? AND read = ?",
                new String[]{String.valueOf(UserSessionManager.getInstance().getLoginUserId()), "0"});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 个人中心有红点（合集、收藏）
     */
    public boolean hasUserNotice() {
        AppDatabase appDatabase = AppDatabase.getInstance();
        return appDatabase.hasSetRedPoint() || appDatabase.hasMarkTip();
    }
}
