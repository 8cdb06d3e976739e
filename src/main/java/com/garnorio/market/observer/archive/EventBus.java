package com.garnorio.market.observer.archive;

import com.garnorio.market.callback.archive.ArchiveActionCallback;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.observer.KeyedListenerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 存档操作（打包、上传、恢复、清除、删除）的进度分发：type 是操作发起方登记的键，只交给该键的
 * 回调（回调自己再用 isSupported 过滤）；postIdle 交给全部
 */
public class EventBus extends KeyedListenerManager<ArchiveActionCallback> {

    private static final EventBus INSTANCE = new EventBus();

    private final List<String> keys = new ArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, ArchiveActionCallback callback) {
        addListener(key, callback);
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    public synchronized void unregister(String key, ArchiveActionCallback callback) {
        removeListener(key, callback);
        if (getListeners(key).isEmpty()) {
            keys.remove(key);
        }
    }

    private synchronized List<ArchiveActionCallback> callbacks(String type) {
        List<ArchiveActionCallback> result = new ArrayList<>();
        for (String key : keys) {
            if (type != null && !key.equals(type)) {
                continue;
            }
            for (ArchiveActionCallback callback : getListeners(key)) {
                if (type == null || callback.isSupported(type)) {
                    result.add(callback);
                }
            }
        }
        return result;
    }

    public void postAction(String type, String action) {
        for (ArchiveActionCallback callback : callbacks(type)) {
            callback.onArchiveAction(type, action);
        }
    }

    public void postSuccess(String type, String action, ArchiveFileBean info) {
        for (ArchiveActionCallback callback : callbacks(type)) {
            callback.onArchiveSuccess(type, action, info);
        }
    }

    public void postFailure(String type, String action, ArchiveFileBean info) {
        for (ArchiveActionCallback callback : callbacks(type)) {
            callback.onArchiveFailure(type, action, info);
        }
    }

    public void postIdle(ArchiveFileBean info) {
        for (ArchiveActionCallback callback : callbacks(null)) {
            callback.onArchiveIdle(info);
        }
    }
}
