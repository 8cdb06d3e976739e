package com.garnorio.market.network.download;

/**
 * 下载状态监听，回调在主线程；contains(url) 为 true 的监听才收到该地址的事件
 */
public interface DownloadListener {

    boolean contains(String url);

    void onDownloadWait(DownloadFileBean downloadFileBean);

    void onDownloadStart(DownloadFileBean downloadFileBean);

    void onDownloadProgress(DownloadFileBean downloadFileBean);

    void onDownloadPaused(DownloadFileBean downloadFileBean);

    void onDownloadFailed(DownloadFileBean downloadFileBean, String message);

    void onDownloadEnd(DownloadFileBean downloadFileBean);

    void onDownloadCanceled(DownloadFileBean downloadFileBean);
}
