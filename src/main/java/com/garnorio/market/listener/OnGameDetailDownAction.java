package com.garnorio.market.listener;

/**
 * Told by a game's download button what happens to the download. Both calls are optional for a
 * listener, so they do nothing unless overridden.
 */
public interface OnGameDetailDownAction {
    /** The button now shows this download state. */
    default void onDownStatus(int status) {
    }

    /** The user started the download. */
    default void onStartDownload() {
    }
}
