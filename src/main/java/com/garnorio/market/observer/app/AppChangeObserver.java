package com.garnorio.market.observer.app;

import com.garnorio.market.observer.ListenerManager;

/**
 * 某个应用的状态变了（安装、卸载、更新）：下载按钮据此刷新
 */
public class AppChangeObserver extends ListenerManager<AppChangeObserver.OnAppChangeListener> {

    private static final AppChangeObserver INSTANCE = new AppChangeObserver();

    public static AppChangeObserver getInstance() {
        return INSTANCE;
    }

    public void notifyPackageChanged(final String packageName) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnAppChangeListener listener : getListeners()) {
                    listener.onPackageChanged(packageName);
                }
            }
        });
    }

    public interface OnAppChangeListener {
        void onPackageChanged(String packageName);
    }
}
