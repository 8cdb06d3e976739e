package com.garnorio.market.network.archive;

import android.content.Context;

import com.garnorio.market.network.NetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 云存档下载状态表（按存档键）与状态监听
 */
public class ArchiveDataManager {

    static final int EVENT_WAIT = 0;
    static final int EVENT_START = 1;
    static final int EVENT_RESUME = 2;
    static final int EVENT_RETRY = 3;
    static final int EVENT_CANCEL = 4;
    static final int EVENT_FAILED = 5;
    static final int EVENT_FINISH = 6;

    private static volatile ArchiveDataManager instance;

    private final Map<String, ArchiveFileBean> beans = new HashMap<>();
    private final List<ArchiveDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    public static ArchiveDataManager getInstance() {
        if (instance == null) {
            synchronized (ArchiveDataManager.class) {
                if (instance == null) {
                    instance = new ArchiveDataManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 存档的当前状态；没有记录时为空闲（state 1）的新对象
     */
    public synchronized ArchiveFileBean getArchiveBean(String archiveKey) {
        ArchiveFileBean bean = beans.get(archiveKey);
        if (bean == null) {
            bean = new ArchiveFileBean();
            bean.archiveKey = archiveKey;
            bean.id = archiveKey;
        }
        return bean;
    }

    synchronized void put(ArchiveFileBean bean) {
        beans.put(bean.archiveKey, bean);
    }

    public void addListener(ArchiveDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ArchiveDownloadListener listener) {
        listeners.remove(listener);
    }

    void notify(final ArchiveFileBean bean, final int event) {
        NetworkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ArchiveDownloadListener listener : listeners) {
                    if (!listener.isSameArchive(bean.id)) {
                        continue;
                    }
                    switch (event) {
                        case EVENT_WAIT: listener.onDownloadWait(bean); break;
                        case EVENT_START: listener.onDownloadStart(bean); break;
                        case EVENT_RESUME: listener.onDownloadResume(bean); break;
                        case EVENT_RETRY: listener.onDownloadRetry(bean); break;
                        case EVENT_CANCEL: listener.onDownloadCancel(bean); break;
                        case EVENT_FAILED: listener.onDownloadFailed(bean); break;
                        default: listener.onDownloadFinish(bean); break;
                    }
                }
            }
        });
    }
}
