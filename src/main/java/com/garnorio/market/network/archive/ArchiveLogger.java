package com.garnorio.market.network.archive;

import android.util.Log;

import com.garnorio.market.network.NetworkManager;
import com.garnorio.market.observer.archive.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 云存档操作日志：写入 logcat，并追加到缓存目录的 archive.log；操作的开始、成功、失败同时经 EventBus
 * 交给以 source 为键登记的回调（ArchiveUploader 以自己的 toString 登记）
 */
public class ArchiveLogger {

    private static final String TAG = "ArchiveLogger";

    public static synchronized void log(String result, String source, String action, ArchiveFileBean bean) {
        String line = System.currentTimeMillis() + " " + result + " " + action + " " + source
                + (bean == null ? "" : " archive=" + bean.archiveId + " package=" + bean.packageName
                + " state=" + bean.state + (bean.message == null ? "" : " message=" + bean.message));
        Log.i(TAG, line);
        if ("start".equals(result)) {
            EventBus.getInstance().postAction(source, action);
        } else if ("success".equals(result)) {
            EventBus.getInstance().postSuccess(source, action, bean);
        } else if ("fail".equals(result)) {
            EventBus.getInstance().postFailure(source, action, bean);
        }
        if (NetworkManager.getInstance().getContext() == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(NetworkManager.getInstance().getContext().getCacheDir(), "archive.log"), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }
}
