package com.garnorio.core.swipe;

/**
 * The view a swipe-back gesture drives: it scrolls its content away or back.
 */
public interface OnSwipeListener {
    /** The finger let go short of the threshold: the content went back into place. */
    void onSwipeReset();

    /** The finger let go past the threshold: the page should close. */
    void onSwipeFinish();

    /** Animate the content from offset by distance; finishing tells whether it leaves the screen. */
    void scrollAway(int offset, int distance, boolean finishing);
}
