package com.garnorio.market.network.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 下载服务：接收 MarketApplication.addDownloadTask 的 Intent（extras apk_name、pkg_name、real_pkg_name、url、
 * icon_url、save_path、down_from、total_size、event_id、event_position），把任务交给 DownloadManager；
 * 没有任务时自行停止
 */
public class DownloadServer extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("url"))) {
            if (DownloadManager.getInstance().getDownloadingCount() == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        DownloadFileBean bean = new DownloadFileBean();
        bean.name = intent.getStringExtra("apk_name");
        bean.packageName = intent.getStringExtra("pkg_name");
        bean.realPkg = intent.getStringExtra("real_pkg_name");
        bean.url = intent.getStringExtra("url");
        bean.iconUrl = intent.getStringExtra("icon_url");
        bean.savePath = intent.getStringExtra("save_path");
        bean.extra = intent.getStringExtra("down_from");
        bean.totalSize = intent.getLongExtra("total_size", 0);
        bean.eventId = intent.getStringExtra("event_id");
        bean.eventPosition = intent.getIntExtra("event_position", 0);
        if (!TextUtils.isEmpty(bean.extra)) {
            try {
                bean.type = new JSONObject(bean.extra).optInt("file_type");
            } catch (Exception e) {
                bean.type = 0;
            }
        }
        DownloadManager.getInstance().start(this, bean);
        return START_NOT_STICKY;
    }

    /**
     * 暂停全部下载
     */
    public static void pauseAll(Context context) {
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * 下载中则暂停，暂停或失败则继续
     */
    public static void pauseOrResume(Context context, String url) {
        DownloadManager.getInstance().pauseOrResume(context, url);
    }
}
