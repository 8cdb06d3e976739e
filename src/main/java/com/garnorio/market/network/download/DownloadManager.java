package com.garnorio.market.network.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.network.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：下载列表（存于 SQLite，重启后仍在）、下载线程（最多同时两个，其余等待）、断点续传，
 * 以及在主线程通知 DownloadListener。任务由 DownloadServer 收到的 Intent 加入
 */
public class DownloadManager {

    private static final int MAX_RUNNING = 2;

    private static volatile DownloadManager instance;

    private final Map<String, DownloadFileBean> files = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING);
    private Context context;
    private Store store;

    /** 一个排队或进行中的下载 */
    private static class Task {
        volatile boolean paused;
        volatile boolean canceled;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private synchronized DownloadManager load(Context ctx) {
        if (store == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            store = new Store(context);
            for (DownloadFileBean bean : store.loadAll()) {
                // 进程结束时还在下载或等待的任务，重启后为暂停
                if (bean.status == DownloadFileBean.STATUS_DOWNLOADING || bean.status == DownloadFileBean.STATUS_WAITING) {
                    bean.status = DownloadFileBean.STATUS_PAUSED;
                }
                files.put(bean.url, bean);
            }
        }
        return this;
    }

    private static DownloadManager get(Context context) {
        return getInstance().load(context);
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * 下载中与等待中的任务数
     */
    public synchronized int getDownloadingCount() {
        return tasks.size();
    }

    /**
     * 全部下载记录（按加入顺序）
     */
    public synchronized List<DownloadFileBean> getDownloadList(Context ctx) {
        load(ctx);
        return new ArrayList<>(files.values());
    }

    /**
     * 加入或继续一个下载。同一地址已在下载或等待时不重复加入
     */
    public synchronized void start(Context ctx, DownloadFileBean request) {
        load(ctx);
        DownloadFileBean bean = files.get(request.url);
        if (bean == null) {
            bean = request;
            bean.id = nextId();
            files.put(bean.url, bean);
        } else {
            copyInfo(request, bean);
        }
        if (TextUtils.isEmpty(bean.savePath)) {
            bean.savePath = defaultPath(bean);
        }
        resume(bean);
    }

    private static void copyInfo(DownloadFileBean from, DownloadFileBean to) {
        if (!TextUtils.isEmpty(from.name)) to.name = from.name;
        if (!TextUtils.isEmpty(from.packageName)) to.packageName = from.packageName;
        if (!TextUtils.isEmpty(from.realPkg)) to.realPkg = from.realPkg;
        if (!TextUtils.isEmpty(from.iconUrl)) to.iconUrl = from.iconUrl;
        if (!TextUtils.isEmpty(from.savePath) && to.status != DownloadFileBean.STATUS_PAUSED) to.savePath = from.savePath;
        if (!TextUtils.isEmpty(from.extra)) {
            to.extra = from.extra;
            to.type = from.type;
        }
        if (from.totalSize > 0) to.totalSize = from.totalSize;
        to.eventId = from.eventId;
        to.eventPosition = from.eventPosition;
    }

    private int nextId() {
        int id = 0;
        for (DownloadFileBean bean : files.values()) {
            id = Math.max(id, bean.id);
        }
        return id + 1;
    }

    private String defaultPath(DownloadFileBean bean) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        String name = !TextUtils.isEmpty(bean.packageName) ? bean.packageName : String.valueOf(Math.abs(bean.url.hashCode()));
        return new File(dir, name + ".apk").getAbsolutePath();
    }

    private void resume(final DownloadFileBean bean) {
        if (tasks.containsKey(bean.url)) {
            return;
        }
        final Task task = new Task();
        tasks.put(bean.url, task);
        bean.status = DownloadFileBean.STATUS_WAITING;
        store.save(bean);
        dispatch(bean, Event.WAIT, null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(bean, task);
            }
        });
    }

    public synchronized void pause(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.paused = true;
        }
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            task.paused = true;
        }
    }

    /**
     * 下载中或等待中则暂停，否则（暂停、失败）继续；已完成的不动
     */
    public synchronized void pauseOrResume(Context ctx, String url) {
        load(ctx);
        if (tasks.containsKey(url)) {
            pause(url);
            return;
        }
        DownloadFileBean bean = files.get(url);
        if (bean != null && bean.status != DownloadFileBean.STATUS_FINISHED) {
            resume(bean);
        }
    }

    private synchronized void remove(Context ctx, String url) {
        load(ctx);
        Task task = tasks.remove(url);
        if (task != null) {
            task.canceled = true;
            stopServiceWhenIdle();
        }
        DownloadFileBean bean = files.remove(url);
        if (bean != null) {
            store.delete(url);
            if (!TextUtils.isEmpty(bean.savePath)) {
                new File(bean.savePath).delete();
            }
            bean.status = DownloadFileBean.STATUS_NONE;
            bean.currentSize = 0;
            dispatch(bean, Event.CANCELED, null);
        }
    }

    private void download(final DownloadFileBean bean, final Task task) {
        if (task.paused || task.canceled) {
            finish(bean, task, null);
            return;
        }
        bean.status = DownloadFileBean.STATUS_DOWNLOADING;
        dispatch(bean, Event.START, null);
        String error = null;
        try {
            long[] size = HttpFileFetcher.fetch(bean.url, new File(bean.savePath), new HttpFileFetcher.Listener() {
                @Override
                public boolean isStopped() {
                    return task.paused || task.canceled;
                }

                @Override
                public void onProgress(long current, long total) {
                    bean.currentSize = current;
                    if (total > 0) {
                        bean.totalSize = total;
                    }
                    dispatch(bean, Event.PROGRESS, null);
                }
            });
            bean.currentSize = size[0];
            if (!task.paused && !task.canceled && (bean.totalSize <= 0 || bean.totalSize < size[1])) {
                bean.totalSize = size[1];
            }
        } catch (IOException e) {
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        finish(bean, task, error);
    }

    private void finish(DownloadFileBean bean, Task task, String error) {
        synchronized (this) {
            if (task.canceled) {
                return;
            }
            tasks.remove(bean.url);
            if (error != null) {
                bean.status = DownloadFileBean.STATUS_FAILED;
            } else if (task.paused) {
                bean.status = DownloadFileBean.STATUS_PAUSED;
            } else {
                bean.status = DownloadFileBean.STATUS_FINISHED;
            }
            store.save(bean);
            stopServiceWhenIdle();
        }
        dispatch(bean, error != null ? Event.FAILED : task.paused ? Event.PAUSED : Event.END, error);
    }

    /** The download service stops once no task is left; callers hold the lock. */
    private void stopServiceWhenIdle() {
        if (tasks.isEmpty()) {
            context.stopService(new Intent(context, DownloadServer.class));
        }
    }

    private enum Event { WAIT, START, PROGRESS, PAUSED, FAILED, END, CANCELED }

    private void dispatch(final DownloadFileBean bean, final Event event, final String error) {
        NetworkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    if (!listener.contains(bean.url)) {
                        continue;
                    }
                    switch (event) {
                        case WAIT:
                            listener.onDownloadWait(bean);
                            break;
                        case START:
                            listener.onDownloadStart(bean);
                            break;
                        case PROGRESS:
                            listener.onDownloadProgress(bean);
                            break;
                        case PAUSED:
                            listener.onDownloadPaused(bean);
                            break;
                        case FAILED:
                            listener.onDownloadFailed(bean, error);
                            break;
                        case END:
                            listener.onDownloadEnd(bean);
                            break;
                        default:
                            listener.onDownloadCanceled(bean);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 按下载地址查找，找不到时按包名查找（同包名取最后加入的）
     */
    public static DownloadFileBean getDownloadFile(Context context, String urlOrPackage) {
        if (TextUtils.isEmpty(urlOrPackage)) {
            return null;
        }
        DownloadManager manager = get(context);
        synchronized (manager) {
            DownloadFileBean found = manager.files.get(urlOrPackage);
            if (found == null) {
                for (DownloadFileBean bean : manager.files.values()) {
                    if (urlOrPackage.equals(bean.packageName)) {
                        found = bean;
                    }
                }
            }
            return found;
        }
    }

    /**
     * 停止并删除一个下载（记录与文件）
     */
    public static void deleteDownload(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            get(context).remove(context, url);
        }
    }

    /**
     * 下载状态，无记录为 0
     */
    public static int getDownloadState(Context context, String url) {
        DownloadFileBean bean = getDownloadFile(context, url);
        return bean == null ? DownloadFileBean.STATUS_NONE : bean.status;
    }

    /**
     * 下载附加信息（JSON 文本）
     */
    public static String getDownloadInfo(Context context, String url) {
        DownloadFileBean bean = getDownloadFile(context, url);
        return bean == null ? null : bean.extra;
    }

    /**
     * 下载来源渠道（附加信息的 down_from_channel）
     */
    public static String getChannelInfo(Context context, String url) {
        String info = getDownloadInfo(context, url);
        try {
            return TextUtils.isEmpty(info) ? "" : new JSONObject(info).optString("down_from_channel");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 改写某包名下载记录的积分信息
     */
    public static void updateScoreInfo(Context context, String packageName, int hasScore, int scoreStatus) {
        DownloadManager manager = get(context);
        synchronized (manager) {
            for (DownloadFileBean bean : manager.files.values()) {
                if (packageName != null && packageName.equals(bean.packageName)) {
                    try {
                        JSONObject json = TextUtils.isEmpty(bean.extra) ? new JSONObject() : new JSONObject(bean.extra);
                        bean.extra = json.put("hasScore", hasScore).put("scoreStatus", scoreStatus).toString();
                        manager.store.save(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String getDownloadExtra(EntitySimpleAppInfoBean bean) {
        return buildExtra(bean.downloadType, bean.appId, bean.awardPoint, bean.scoreStatus, bean.game_channel,
                bean.versionCode, bean.versionName, bean.speed_download_size, bean.speed_version_code,
                bean.speed_version_name, bean.speed_download_md5, bean.speed_download_sign);
    }

    public static String getDownloadExtra(EntityGameDetailBean bean) {
        return buildExtra(bean.downloadType, bean.appId, bean.awardPoint, 0, "",
                bean.versionCode, bean.versionName, bean.speed_download_size, 0,
                bean.speed_version_name, "", "");
    }

    public static String getDownloadExtra(EntityAppCheckUpdateBean bean) {
        return buildExtra(bean.downloadType, "", 0, 0, "", bean.versionCode, bean.versionName, 0, 0, "", "", "");
    }

    private static String buildExtra(int fileType, Object appId, Object hasScore, int scoreStatus, String channel,
                                     int versionCode, String versionName, long speedSize, int speedVersionCode,
                                     String speedVersionName, String speedMd5, String speedSign) {
        JSONObject json = new JSONObject();
        try {
            json.put("file_type", fileType).put("app_id", appId).put("hasScore", hasScore)
                    .put("scoreStatus", scoreStatus).put("down_from_channel", channel)
                    .put("version_code", versionCode).put("version_name", versionName)
                    .put("speed_download_size", speedSize).put("speed_version_code", speedVersionCode)
                    .put("speed_version_name", speedVersionName).put("speed_download_md5", speedMd5)
                    .put("speed_download_sign", speedSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 下载记录表：url 为主键，其余信息存为 JSON
     */
    private static class Store extends SQLiteOpenHelper {

        Store(Context context) {
            super(context, "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, data TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        List<DownloadFileBean> loadAll() {
            List<DownloadFileBean> list = new ArrayList<>();
            Cursor cursor = getReadableDatabase().query("download", new String[]{"data"}, null, null, null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    list.add(DownloadFileBean.fromJson(new JSONObject(cursor.getString(0))));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            Collections.sort(list, new Comparator<DownloadFileBean>() {
                @Override
                public int compare(DownloadFileBean a, DownloadFileBean b) {
                    return a.id - b.id;
                }
            });
            return list;
        }

        void save(DownloadFileBean bean) {
            try {
                ContentValues values = new ContentValues();
                values.put("url", bean.url);
                values.put("data", bean.toJson().toString());
                getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        void delete(String url) {
            getWritableDatabase().delete("download", "url = ?", new String[]{url});
        }
    }
}
