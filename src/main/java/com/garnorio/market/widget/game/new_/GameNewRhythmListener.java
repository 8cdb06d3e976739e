package com.garnorio.market.widget.game.new_;

/**
 * Events of the icon strip of the new-games page.
 */
public interface GameNewRhythmListener {
    /** An icon was tapped. */
    void onItemSelected(int position);

    /** The strip finished moving to a position. */
    void onRhythmEnd();
}
