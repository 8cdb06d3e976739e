package com.garnorio.market.manager;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.network.request.settings.ServerConfigUtils;

/**
 * 功能开关：开关在客户端配置（"v3.config.info"）里，这里在首页加载后确保本进程已向服务器刷新过一次
 */
public class SwitchManager {

    private static final SwitchManager INSTANCE = new SwitchManager();

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    public void requestSwitches() {
        ServerConfigUtils.getConfig(BaseApplication.getInstance());
    }
}
