package com.garnorio.market.helper;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.network.request.settings.ServerConfigUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖用户白名单（可在帖子里插入链接的用户id），取自客户端配置（"v3.config.info" 的 postWhiteList）
 */
public class WhiteListManager {

    private static final WhiteListManager INSTANCE = new WhiteListManager();

    public static WhiteListManager getInstance() {
        return INSTANCE;
    }

    public List<Integer> getWhiteList() {
        JSONArray array = ServerConfigUtils.getConfig(BaseApplication.getInstance()).optJSONArray("postWhiteList");
        List<Integer> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }
}
