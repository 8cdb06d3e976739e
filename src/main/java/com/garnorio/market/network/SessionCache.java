package com.garnorio.market.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 本次登录期间可缓存接口的应答（按方法名与参数），退出登录时清空
 */
public class SessionCache {

    private static final Map<String, String> CACHE = new HashMap<>();

    public static synchronized String get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void put(String key, String json) {
        CACHE.put(key, json);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
