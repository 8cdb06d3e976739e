package com.garnorio.market.countdown;

import com.garnorio.market.observer.ListenerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据包（cpk）解压进度：CpkZipUtils 解压时调用，转给登记的下载按钮和应用。
 * 登记时带上包名；通知发给所有登记者，由它们按包名判断是否是自己的包
 */
public class CpkUnzipManager extends ListenerManager<CpkUnzipManager.Callback> {

    private static final CpkUnzipManager INSTANCE = new CpkUnzipManager();

    private final Map<Callback, String> packages = new HashMap<>();

    public static CpkUnzipManager getInstance() {
        return INSTANCE;
    }

    public void addCallback(String packageName, Callback callback) {
        synchronized (packages) {
            packages.put(callback, packageName);
        }
        addListener(callback);
    }

    /**
     * 取消登记；登记时的包名不同则不取消
     */
    public void removeCallback(String packageName, Callback callback) {
        synchronized (packages) {
            String registered = packages.get(callback);
            if (registered != null && !registered.equals(packageName)) {
                return;
            }
            packages.remove(callback);
        }
        removeListener(callback);
    }

    public void onUnZipStart(final String packageName) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : getListeners()) {
                    callback.onUnZipStart(packageName);
                }
            }
        });
    }

    public void onUnZipProgress(final String packageName, final int copied, final int total, final String text) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : getListeners()) {
                    callback.onUnZipProgress(packageName, copied, total, text);
                }
            }
        });
    }

    public void onUnZipComplete(final String packageName, final String apkPath, final String copyPath) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : getListeners()) {
                    callback.onUnZipComplete(packageName, apkPath, copyPath);
                }
            }
        });
    }

    public void onUnZipError(final String packageName, final String text) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : getListeners()) {
                    callback.onUnZipError(packageName, text);
                }
            }
        });
    }

    public interface Callback {
        /**
         * 开始解压
         */
        void onUnZipStart(String packageName);

        void onUnZipProgress(String packageName, int copied, int total, String text);

        void onUnZipComplete(String packageName, String apkPath, String copyPath);

        void onUnZipError(String packageName, String text);
    }
}
