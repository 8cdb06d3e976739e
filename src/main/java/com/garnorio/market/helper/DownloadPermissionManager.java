package com.garnorio.market.helper;

import android.util.SparseArray;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.bean.game.info.DebugInfoItem;
import com.garnorio.market.network.JsonMapper;
import com.garnorio.market.network.request.settings.ServerConfigUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 受限下载（版权）的游戏，取自客户端配置（"v3.config.info"）的 downloadLimit：
 * {"title": 对话框标题, "apps": [{"appId", "title1".."title5", "url1".."url5"（其它下载途径）,
 * "allowUsers": [可正常下载的用户id], "forbidUsers": [连其它途径也不提供的用户id]}]}
 */
public class DownloadPermissionManager {

    private static final DownloadPermissionManager INSTANCE = new DownloadPermissionManager();

    /**
     * 解析所依据的配置对象，配置刷新后重新解析
     */
    private JSONObject parsedConfig;
    private String title = "";
    private SparseArray<DebugInfoItem> tortInfos = new SparseArray<>();
    private final Map<Integer, Set<String>> allowUsers = new HashMap<>();
    private final Map<Integer, Set<String>> forbidUsers = new HashMap<>();

    public static DownloadPermissionManager getInstance() {
        return INSTANCE;
    }

    private synchronized void ensureParsed() {
        JSONObject config = ServerConfigUtils.getConfig(BaseApplication.getInstance());
        if (config == parsedConfig) {
            return;
        }
        parsedConfig = config;
        tortInfos = new SparseArray<>();
        allowUsers.clear();
        forbidUsers.clear();
        JSONObject limit = config.optJSONObject("downloadLimit");
        title = limit == null ? "" : limit.optString("title");
        JSONArray apps = limit == null ? null : limit.optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            if (app == null) {
                continue;
            }
            int appId = app.optInt("appId");
            tortInfos.put(appId, JsonMapper.toBean(app, DebugInfoItem.class));
            allowUsers.put(appId, toSet(app.optJSONArray("allowUsers")));
            forbidUsers.put(appId, toSet(app.optJSONArray("forbidUsers")));
        }
    }

    private static Set<String> toSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    /**
     * 该游戏是否受限下载
     */
    public synchronized boolean isRestricted(int appId) {
        ensureParsed();
        return tortInfos.get(appId) != null;
    }

    /**
     * 受限游戏对该用户连其它下载途径也不提供
     */
    public synchronized boolean isForbidden(int appId, String userId) {
        ensureParsed();
        Set<String> users = forbidUsers.get(appId);
        return users != null && userId != null && users.contains(userId);
    }

    /**
     * 受限游戏对该用户仍可正常下载
     */
    public synchronized boolean isAllowedForUser(int appId, String userId) {
        ensureParsed();
        Set<String> users = allowUsers.get(appId);
        return users != null && userId != null && users.contains(userId);
    }

    /**
     * 受限游戏的其它下载途径，不受限时为null
     */
    public synchronized DebugInfoItem getTortInfo(int appId) {
        ensureParsed();
        return tortInfos.get(appId);
    }

    public synchronized String getTitle() {
        ensureParsed();
        return title;
    }

    public synchronized SparseArray<DebugInfoItem> getDebugInfos() {
        ensureParsed();
        return tortInfos;
    }

    /**
     * 丢弃已解析的数据（切换服务器地址时），下次取值重新解析
     */
    public synchronized void clear() {
        parsedConfig = null;
        tortInfos = new SparseArray<>();
        allowUsers.clear();
        forbidUsers.clear();
        title = "";
    }
}
