package com.garnorio.market.network.archive;

import android.util.Log;

import com.garnorio.market.network.NetworkManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 云存档操作日志：写入 logcat，并追加到缓存目录的 archive.log
 */
public class ArchiveLogger {

    private static final String TAG = "ArchiveLogger";

    public static synchronized void log(String result, String source, String action, ArchiveFileBean bean) {
        String line = System.currentTimeMillis() + " " + result + " " + action + " " + source
                + (bean == null ? "" : " archive=" + bean.archiveId + " package=" + bean.packageName
                + " state=" + bean.state + (bean.message == null ? "" : " message=" + bean.message));
        Log.i(TAG, line);
        if (NetworkManager.getInstance().getContext() == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(new File(NetworkManager.getInstance().getContext().getCacheDir(), "archive.log"), true);
            writer.write(line + "\n");
            writer.close();
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }
}
