package com.garnorio.market.manager;

import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.observer.ListenerManager;

/**
 * 网页（预约/活动页）关注的下载状态：有监听时接到下载管理器上，把开始、完成、失败转给网页
 */
public class AppointManager extends ListenerManager<AppointManager.AppointListener> implements DownloadListener {

    private static final AppointManager INSTANCE = new AppointManager();

    public static AppointManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStart() {
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public boolean contains(String url) {
        return true;
    }

    @Override
    public void onDownloadWait(DownloadFileBean downloadFileBean) {
    }

    @Override
    public void onDownloadStart(DownloadFileBean downloadFileBean) {
        for (AppointListener listener : getListeners()) {
            listener.onDownloadStart(downloadFileBean);
        }
    }

    @Override
    public void onDownloadProgress(DownloadFileBean downloadFileBean) {
    }

    @Override
    public void onDownloadPaused(DownloadFileBean downloadFileBean) {
    }

    @Override
    public void onDownloadFailed(DownloadFileBean downloadFileBean, String message) {
        for (AppointListener listener : getListeners()) {
            listener.onDownloadFailed(downloadFileBean.packageName);
        }
    }

    @Override
    public void onDownloadEnd(DownloadFileBean downloadFileBean) {
        for (AppointListener listener : getListeners()) {
            listener.onDownloadEnd(downloadFileBean);
        }
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean downloadFileBean) {
    }

    public interface AppointListener {
        void onDownloadStart(DownloadFileBean downloadFileBean);

        void onDownloadEnd(DownloadFileBean downloadFileBean);

        void onDownloadFailed(String pkgName);
    }
}
