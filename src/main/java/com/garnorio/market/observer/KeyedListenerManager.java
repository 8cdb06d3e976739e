package com.garnorio.market.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按对象id（合集id等）分开登记的监听器；id按字符串比较，int和String的同一个id是同一个
 */
public class KeyedListenerManager<L> {

    private final Map<String, List<L>> listeners = new HashMap<>();

    public synchronized void addListener(Object key, L listener) {
        if (listener == null) {
            return;
        }
        String k = String.valueOf(key);
        List<L> list = listeners.get(k);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(k, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(Object key, L listener) {
        String k = String.valueOf(key);
        List<L> list = listeners.get(k);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(k);
            }
        }
    }

    /**
     * 某个id的监听器副本
     */
    protected synchronized List<L> getListeners(Object key) {
        List<L> list = listeners.get(String.valueOf(key));
        return list == null ? new ArrayList<L>() : new ArrayList<>(list);
    }
}
