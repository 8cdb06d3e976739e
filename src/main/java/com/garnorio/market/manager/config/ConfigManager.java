package com.garnorio.market.manager.config;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.network.request.settings.ServerConfigUtils;

import org.json.JSONObject;

/**
 * 服务器下发的内容开关（取自客户端配置 "v3.config.info"）：
 * restrictedMode 受限模式（不显示BT/MOD等榜单），crackGameHidden 隐藏破解游戏入口
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private JSONObject config() {
        return ServerConfigUtils.getConfig(BaseApplication.getInstance());
    }

    public boolean isRestrictedMode() {
        return config().optBoolean("restrictedMode", false);
    }

    public boolean isCrackGameHidden() {
        return config().optBoolean("crackGameHidden", false);
    }
}
