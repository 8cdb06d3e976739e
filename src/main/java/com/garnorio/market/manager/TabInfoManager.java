package com.garnorio.market.manager;

/**
 * 主页底部标签的文字与图标：首页加载后取一次（"v3.tabInfo.list"），结果缓存见RemoteDataManager
 */
public class TabInfoManager extends RemoteDataManager {

    private static final TabInfoManager INSTANCE = new TabInfoManager();

    public static TabInfoManager getInstance() {
        return INSTANCE;
    }

    public void requestTabInfo() {
        request();
    }

    @Override
    protected String getMethod() {
        return "v3.tabInfo.list";
    }
}
