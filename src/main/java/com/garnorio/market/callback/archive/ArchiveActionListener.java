package com.garnorio.market.callback.archive;

/**
 * A page showing cloud saves, told when its list changed.
 */
public interface ArchiveActionListener {
    /** Reload the whole list. */
    void onArchiveRefresh();

    /** The save with this id was deleted and can leave the list. */
    void onArchiveDeleted(String archiveId);
}
