package com.garnorio.market.countdown;

import com.garnorio.market.observer.ListenerManager;
import com.garnorio.market.observer.app.AppChangeObserver;

/**
 * 应用安装、卸载、覆盖安装：PackageChangeReceiver 收到系统广播后调用，再通知各个页面
 */
public class PackageChangeManager extends ListenerManager<PackageChangeManager.PackageChangeListener> {

    private static final PackageChangeManager INSTANCE = new PackageChangeManager();

    public static PackageChangeManager getInstance() {
        return INSTANCE;
    }

    public void onPackageAdded(final String packageName) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (PackageChangeListener listener : getListeners()) {
                    listener.onPackageAdded(packageName);
                }
            }
        });
        AppChangeObserver.getInstance().notifyPackageChanged(packageName);
    }

    public void onPackageRemoved(final String packageName) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (PackageChangeListener listener : getListeners()) {
                    listener.onPackageRemoved(packageName);
                }
            }
        });
        AppChangeObserver.getInstance().notifyPackageChanged(packageName);
    }

    public void onPackageReplaced(final String packageName) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (PackageChangeListener listener : getListeners()) {
                    listener.onPackageReplaced(packageName);
                }
            }
        });
        AppChangeObserver.getInstance().notifyPackageChanged(packageName);
    }

    public interface PackageChangeListener {
        default void onPackageAdded(String packageName) {
        }

        default void onPackageRemoved(String packageName) {
        }

        default void onPackageReplaced(String packageName) {
        }

        /** Steps of an install the market runs itself: queued, running, done. */
        default void onPackageWaiting(String packageName) {
        }

        default void onPackageInstalling(String packageName) {
        }

        default void onPackageInstalled(String packageName) {
        }
    }
}
