package com.garnorio.market.manager;

/**
 * 主页弹窗：首页加载后取一次（"v3.popup.list"），结果缓存见RemoteDataManager
 */
public class PopupManager extends RemoteDataManager {

    private static final PopupManager INSTANCE = new PopupManager();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void requestPopups() {
        request();
    }

    @Override
    protected String getMethod() {
        return "v3.popup.list";
    }
}
