package com.garnorio.market.callback.archive;

import com.garnorio.market.network.archive.ArchiveFileBean;

/**
 * Receives the progress of save actions (pack, upload, restore, clear, delete), each named by
 * the save type and an action string.
 */
public interface ArchiveActionCallback {
    /** Whether this callback handles saves of the type. */
    boolean isSupported(String type);

    /** The action started. */
    void onArchiveAction(String type, String action);

    void onArchiveSuccess(String type, String action, ArchiveFileBean archiveInfo);

    void onArchiveFailure(String type, String action, ArchiveFileBean archiveInfo);

    /** No action is running for the save. */
    void onArchiveIdle(ArchiveFileBean archiveInfo);
}
