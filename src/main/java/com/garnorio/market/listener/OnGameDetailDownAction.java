package com.garnorio.market.listener;

/**
 * Told by a game's download button what happens to the download. The calls are optional for a
 * listener, so they do nothing unless overridden.
 */
public interface OnGameDetailDownAction {
    /** The button now shows this download state. */
    default void onDownStatus(int status) {
    }

    /** The user started the download. */
    default void onStartDownload() {
    }

    /** The UC download cannot be offered (reason code); the normal download takes its place. */
    default void onUcDisabled(int reason) {
    }
}
