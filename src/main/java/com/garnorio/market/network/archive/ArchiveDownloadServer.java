package com.garnorio.market.network.archive;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.network.download.HttpFileFetcher;
import com.garnorio.market.utils.DownloadPathUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载云存档（一次一个，其余等待），可暂停、续传；状态记入 ArchiveDataManager 并通知其监听
 */
public class ArchiveDownloadServer {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Set<String> PAUSED = new HashSet<>();
    private static final Set<String> QUEUED = new HashSet<>();

    public static void startDownload(Context context, final ArchiveFileBean bean) {
        final ArchiveDataManager manager = ArchiveDataManager.getInstance();
        final int previous = manager.getArchiveBean(bean.archiveKey).state;
        synchronized (ArchiveDownloadServer.class) {
            PAUSED.remove(bean.archiveKey);
            if (!QUEUED.add(bean.archiveKey)) {
                return;
            }
        }
        bean.state = 4;
        manager.put(bean);
        manager.notify(bean, ArchiveDataManager.EVENT_WAIT);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(bean, previous);
            }
        });
    }

    public static void pauseDownload(Context context, String archiveKey) {
        synchronized (ArchiveDownloadServer.class) {
            PAUSED.add(archiveKey);
        }
    }

    private static synchronized boolean isPaused(String archiveKey) {
        return PAUSED.contains(archiveKey);
    }

    private static void download(final ArchiveFileBean bean, int previous) {
        final ArchiveDataManager manager = ArchiveDataManager.getInstance();
        int event;
        try {
            if (isPaused(bean.archiveKey)) {
                bean.state = 16;
                event = ArchiveDataManager.EVENT_CANCEL;
            } else {
                if (TextUtils.isEmpty(bean.fileUrl)) {
                    throw new IOException("存档地址为空");
                }
                bean.state = 8;
                manager.notify(bean, previous == 16 ? ArchiveDataManager.EVENT_RESUME
                        : previous == 32 ? ArchiveDataManager.EVENT_RETRY : ArchiveDataManager.EVENT_START);
                if (TextUtils.isEmpty(bean.filePath)) {
                    bean.filePath = DownloadPathUtils.buildArchivePath(bean.packageName, bean.archiveName,
                            String.valueOf(bean.archiveId), bean.subDirectory, bean.fileName);
                }
                long[] size = HttpFileFetcher.fetch(bean.fileUrl, new File(bean.filePath), new HttpFileFetcher.Listener() {
                    @Override
                    public boolean isStopped() {
                        return isPaused(bean.archiveKey);
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        bean.downloadedSize = current;
                        if (total > 0) {
                            bean.fileSize = total;
                        }
                        manager.notify(bean, ArchiveDataManager.EVENT_START);
                    }
                });
                bean.downloadedSize = size[0];
                if (isPaused(bean.archiveKey)) {
                    bean.state = 16;
                    event = ArchiveDataManager.EVENT_CANCEL;
                } else {
                    bean.fileSize = size[1];
                    bean.state = 128;
                    event = ArchiveDataManager.EVENT_FINISH;
                }
            }
        } catch (IOException e) {
            bean.state = 32;
            bean.message = e.getMessage();
            event = ArchiveDataManager.EVENT_FAILED;
        }
        synchronized (ArchiveDownloadServer.class) {
            QUEUED.remove(bean.archiveKey);
        }
        ArchiveLogger.log(bean.state == 128 ? "success" : bean.state == 16 ? "pause" : "fail", "ArchiveDownloadServer",
                "com.garnorio.market.archive.action.action_archive_down", bean);
        manager.notify(bean, event);
    }
}
