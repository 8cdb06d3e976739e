package com.garnorio.market.gamesearch;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Preview results of the game search by keyword, kept in memory for the session so typing a
 * keyword again shows its result at once. Holds the most recently used keywords only.
 */
public class GameSearchResultCache {

    private static final int MAX_KEYWORDS = 30;

    private static final GameSearchResultCache INSTANCE = new GameSearchResultCache();

    private final Map<String, List<EntitySimpleAppInfoBean>> results =
            new LinkedHashMap<String, List<EntitySimpleAppInfoBean>>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, List<EntitySimpleAppInfoBean>> eldest) {
                    return size() > MAX_KEYWORDS;
                }
            };

    public static GameSearchResultCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String keyword, List<EntitySimpleAppInfoBean> list) {
        if (keyword != null && list != null) {
            results.put(keyword, new ArrayList<>(list));
        }
    }

    public synchronized boolean contains(String keyword) {
        return keyword != null && results.containsKey(keyword);
    }

    /**
     * A copy of the cached list (empty when the keyword is not cached).
     */
    public synchronized List<EntitySimpleAppInfoBean> get(String keyword) {
        List<EntitySimpleAppInfoBean> list = keyword != null ? results.get(keyword) : null;
        return list != null ? new ArrayList<>(list) : new ArrayList<EntitySimpleAppInfoBean>();
    }
}
