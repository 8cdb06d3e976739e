package com.garnorio.market.network.download;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个地址下载到文件，已有部分时用 Range 续传；停止时保留已下的部分
 */
public class HttpFileFetcher {

    private static final long PROGRESS_INTERVAL_MS = 300;

    public interface Listener {
        boolean isStopped();

        /** 约每 300 毫秒一次 */
        void onProgress(long current, long total);
    }

    /**
     * @return {已下载字节, 总字节（未知时为已下载字节）}；停止时返回当时的进度
     */
    public static long[] fetch(String url, File file, Listener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long start = file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code == 416 && start > 0) {
                return new long[]{start, start};
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLength();
            long total = length > 0 ? start + length : 0;
            long current = start;
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, start > 0);
            try {
                byte[] buffer = new byte[16 * 1024];
                long last = 0;
                int n;
                while (!listener.isStopped() && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - last >= PROGRESS_INTERVAL_MS) {
                        last = now;
                        listener.onProgress(current, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return new long[]{current, Math.max(total, current)};
        } finally {
            connection.disconnect();
        }
    }
}
