package com.garnorio.core.swipe;

/**
 * Told when a swipe has carried the content off screen, instead of the page closing itself.
 */
public interface OnSwipeToCloseAction {
    void onSwipeClosed();
}
