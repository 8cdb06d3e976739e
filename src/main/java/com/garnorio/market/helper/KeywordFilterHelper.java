package com.garnorio.market.helper;

import android.text.TextUtils;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.network.request.settings.ServerConfigUtils;

import org.json.JSONArray;

/**
 * 不显示的搜索热词：客户端配置（"v3.config.info"）的 blockedKeywords，热词包含其中任一词即屏蔽
 */
public class KeywordFilterHelper {

    private static final KeywordFilterHelper INSTANCE = new KeywordFilterHelper();

    public static KeywordFilterHelper getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        JSONArray blocked = ServerConfigUtils.getConfig(BaseApplication.getInstance()).optJSONArray("blockedKeywords");
        for (int i = 0; blocked != null && i < blocked.length(); i++) {
            String word = blocked.optString(i);
            if (!TextUtils.isEmpty(word) && keyword.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
