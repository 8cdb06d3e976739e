package com.garnorio.market.network.archive;

/**
 * 云存档下载状态（主线程）
 */
public interface ArchiveDownloadListener {

    /** 空闲：state 1 本地没有，128 已下载 */
    void onArchiveIdle(ArchiveFileBean fileBean);

    void onDownloadWait(ArchiveFileBean fileBean);

    /** 开始下载，进度变化也走这里 */
    void onDownloadStart(ArchiveFileBean fileBean);

    /** 暂停后继续 */
    void onDownloadResume(ArchiveFileBean fileBean);

    /** 失败后重新加入 */
    void onDownloadRetry(ArchiveFileBean fileBean);

    /** 已暂停 */
    void onDownloadCancel(ArchiveFileBean fileBean);

    void onDownloadFailed(ArchiveFileBean fileBean);

    void onDownloadFinish(ArchiveFileBean fileBean);

    /** 只关心某个存档的监听覆盖它 */
    default boolean isSameArchive(String id) {
        return true;
    }
}
